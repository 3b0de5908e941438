/*
 * Asks the live server whether this device may play, and reports the device's id. Both methods are
 * deferred, so nothing happens until a subscription, and each subscription asks afresh.
 */
package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.device.DeviceIdentity;
import app.video.live.manager.DistributionUtils;
import io.reactivex.Observable;

/**
 * The device's authorisation with the live server (the one LiveConfigViewModel last found).
 */
public class AuthViewModel extends AndroidViewModel {

    public AuthViewModel(Application application) {
        super(application);
    }

    /**
     * The server's answer: true only when it authorises this device; an error when there is no
     * answer.
     */
    public Observable<Boolean> auth() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                Application app = getApplication();
                // The request identifies the device by the same id that getSn reports, and adds
                // the distribution channel.
                String url = LiveConfigViewModel.liveServerUrl(app, "/live/auth.json")
                        .addParam("device", DeviceIdentity.getId(app))
                        .addParam("channel", DistributionUtils.getChannel(app))
                        .build();
                JSONObject answer = LiveConfigViewModel.fetch(url, JSONObject.class);
                // getBooleanValue turns a missing or null field into false, so an answer without
                // "authorized" denies the device.
                return answer.getBooleanValue("authorized");
            }
        });
    }

    /**
     * The device's serial as the menu shows it: the id the servers know the device by.
     */
    public Observable<String> getSn() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // The id is read on subscription rather than in the constructor, so the call runs
                // on whatever thread subscribes.
                return DeviceIdentity.getId(getApplication());
            }
        });
    }
}
