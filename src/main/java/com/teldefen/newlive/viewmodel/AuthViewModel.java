package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.toyl.utils.http.HttpUtils;
import com.toyl.utils.http.UrlBuilder;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.device.DeviceIdentity;
import app.video.data.local.LocalStore;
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
                String liveServer = LocalStore.getInstance(app).getPreferences().getString(LiveConfigViewModel.KEY_LIVE_SERVER, null);
                if (TextUtils.isEmpty(liveServer)) {
                    throw new IOException("No live server known yet");
                }
                String url = new UrlBuilder().scheme("http").server(liveServer).path("/live/auth.json")
                        .addParam("device", DeviceIdentity.getId(app))
                        .addParam("channel", DistributionUtils.getChannel(app))
                        .build();
                JSONObject answer = HttpUtils.get().url(url).build().get(JSONObject.class);
                if (answer == null) {
                    throw new IOException("No answer from " + liveServer);
                }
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
                return DeviceIdentity.getId(getApplication());
            }
        });
    }
}
