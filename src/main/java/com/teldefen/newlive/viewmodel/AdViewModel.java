/*
 * Turns a guide id into a local badge file. The work is deferred, so each subscription does it
 * afresh on the subscriber's thread. It builds the URL from the live server current at that
 * moment, fetches a small JSON description and, if that names an MD5, hands the download to the
 * local store.
 */
package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.video.data.local.LocalStore;
import io.reactivex.Observable;

/**
 * The channels' discount badges, from the live server (the one LiveConfigViewModel last found).
 */
public class AdViewModel extends AndroidViewModel {

    /** A file that does not exist: the channel has no badge. */
    private static final File NO_IMAGE = new File("");

    public AdViewModel(Application application) {
        super(application);
    }

    /**
     * The badge image of the channel with that guide id, downloaded into the cache and checked
     * against its MD5; a file that does not exist when the channel has none.
     */
    public Observable<File> getDiscountImage(final String epgId) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                String url = LiveConfigViewModel.liveServerUrl(getApplication(), "/live/discount.json")
                        .addParam("id", epgId).build();
                JSONObject badge = LiveConfigViewModel.fetch(url, JSONObject.class);
                // A missing md5 means the channel has no badge, and then the url field is never
                // read.
                String md5 = badge.getString("md5");
                if (md5 == null) {
                    return NO_IMAGE;
                }
                // Because the cached file is named by its MD5, a changed image gets a new file
                // name instead of reusing an old one.
                return LocalStore.getInstance(getApplication()).download("discount_" + md5, badge.getString("url"), md5);
            }
        });
    }
}
