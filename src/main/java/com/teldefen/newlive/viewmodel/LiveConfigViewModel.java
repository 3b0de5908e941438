/*
 * Resolves the live server's address from a config server and shares it with the other view models
 * through the local store's preferences. getLiveServer reads the config server's host:port, GETs
 * /live/config.json from it, takes the liveServer field and saves it under KEY_LIVE_SERVER.
 * liveServerUrl and fetch are package-private helpers that the sibling view models use to build
 * and send their own requests. liveServerUrl only reads the saved value, so getLiveServer must
 * have succeeded once, in this run or an earlier one, before any of those requests can be built.
 */
package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tobyyaa.jine.R;
import com.toyl.utils.http.HttpUtils;
import com.toyl.utils.http.UrlBuilder;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.video.data.local.LocalStore;
import io.reactivex.Single;

/**
 * Finds the live server through the config server. The config server's address (host:port) is the
 * preference config_server of the local store, else the string resource config_server.
 */
public class LiveConfigViewModel extends AndroidViewModel {

    public static final String KEY_CONFIG_SERVER = "config_server";
    /** The live server last found, kept for the requests that are not handed it. */
    public static final String KEY_LIVE_SERVER = "live_server";

    public LiveConfigViewModel(Application application) {
        super(application);
    }

    /**
     * The live server's address (host:port); an error when the config server is unset, can't be
     * reached or names none.
     */
    public Single<String> getLiveServer() {
        // fromCallable defers both the preference read and the blocking GET until subscription,
        // and no scheduler is set here, so the caller has to subscribe off the main thread.
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                SharedPreferences preferences = LocalStore.getInstance(getApplication()).getPreferences();
                // A stored preference always wins over the resource, so an empty stored value is
                // never replaced by the resource and ends in the error below.
                String configServer = preferences.getString(KEY_CONFIG_SERVER, getApplication().getString(R.string.config_server));
                if (TextUtils.isEmpty(configServer)) {
                    throw new IOException("No config server set");
                }
                String url = new UrlBuilder().scheme("http").server(configServer).path("/live/config.json").build();
                // get returns null on any connection, HTTP or parse failure, and that null is
                // folded into the same IOException as a missing liveServer field.
                JSONObject config = HttpUtils.get().url(url).build().get(JSONObject.class);
                String liveServer = config == null ? null : config.getString("liveServer");
                if (TextUtils.isEmpty(liveServer)) {
                    throw new IOException("No live server from " + configServer);
                }
                // apply writes to disk later, but the in-memory preferences already hold the
                // value, so a liveServerUrl call made right after sees it.
                preferences.edit().putString(KEY_LIVE_SERVER, liveServer).apply();
                return liveServer;
            }
        });
    }

    /**
     * A URL of the live server last found, with that path; an IOException when none is known yet.
     */
    static UrlBuilder liveServerUrl(Context context, String path) throws IOException {
        // No request is made here, so the address is only as fresh as the last successful
        // getLiveServer.
        String liveServer = LocalStore.getInstance(context).getPreferences().getString(KEY_LIVE_SERVER, null);
        if (TextUtils.isEmpty(liveServer)) {
            throw new IOException("No live server known yet");
        }
        return new UrlBuilder().scheme("http").server(liveServer).path(path);
    }

    /** The JSON answer to a GET of the URL, mapped to the type; an IOException when there is none. */
    static <T> T fetch(String url, Class<T> type) throws IOException {
        // Turns HttpUtils' null-on-failure into an exception, so callers inside fromCallable emit
        // an Rx error instead of a null.
        T answer = HttpUtils.get().url(url).build().get(type);
        if (answer == null) {
            throw new IOException("No answer from " + url);
        }
        return answer;
    }
}
