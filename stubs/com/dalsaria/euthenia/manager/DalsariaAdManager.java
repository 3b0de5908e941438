package com.dalsaria.euthenia.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.core.ad.exception.AdException;
import com.dalsaria.euthenia.core.ad.model.AdObject;
import com.dalsaria.euthenia.core.ad.view.AdVideoType;
import com.dalsaria.euthenia.core.ad.view.factory.AdViewFactory;
import com.dalsaria.euthenia.core.data.entity.ad.AdContent;
import com.dalsaria.euthenia.core.data.entity.ad.AdInfo;
import com.dalsaria.euthenia.core.data.entity.ad.AdMeta;
import com.dalsaria.euthenia.core.data.exec.thread.AdConverterConfig;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dalsaria.euthenia.ui.OnAdDisplayListener;
import com.dalsaria.euthenia.ui.style.gif.GifAdConverter;
import com.dalsaria.euthenia.ui.style.gif.GifAdViewBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Stand-in for the ad SDK's manager (the ad service can't be had). It takes the application from
 * the running process, and its splash container shows a local placeholder gif ad, assets/splash_ad.gif
 * with its MD5, through GifAdConverter and GifAdViewBinder for a few seconds, then reports that it
 * finished; when the gif can't be shown it reports the error.
 */
public class DalsariaAdManager {
    static final String SPLASH_GIF = "splash_ad.gif";
    static final String SPLASH_GIF_MD5 = "c05f3a8dba9438dd39f9fee1e510ee3f";
    static final long SPLASH_MILLIS = 3000;
    private static final DalsariaAdManager instance = new DalsariaAdManager();

    public static DalsariaAdManager getInstance() {
        return instance;
    }

    /** The running process's application. */
    public Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return new SplashAdContainer(activity);
    }

    /** The gif, copied out of the assets, as a file: URL for HttpDownloader. */
    String splashGifUrl() throws IOException {
        Context context = getApplicationContext();
        File file = new File(context.getCacheDir(), SPLASH_GIF);
        try (InputStream in = context.getAssets().open(SPLASH_GIF); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.toURI().toString();
    }

    class SplashAdContainer implements IAdContainer, AdViewFactory.AdCallback, Runnable {
        final Activity activity;
        final GifAdViewBinder binder = new GifAdViewBinder();
        OnAdDisplayListener listener;
        View view;

        SplashAdContainer(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void setOnAdDisplayListener(OnAdDisplayListener listener) {
            this.listener = listener;
        }

        @Override
        public void open() {
            try {
                AdContent gif = new AdContent(splashGifUrl(), SPLASH_GIF_MD5);
                AdInfo adInfo = new AdInfo(new AdMeta(Collections.singletonList(gif), AdVideoType.SPLASH.getValue(), true, 0), 0, null);
                GifAdConverter converter = new GifAdConverter(new AdConverterConfig(null));
                AdObject ad = converter.convert(adInfo);
                converter.onAdConverted(ad);
                view = binder.createView(activity);
                binder.setAdCallback(this);
                if (!binder.bindView(view, ad)) {
                    throw new AdException("Splash ad can't be bound");
                }
            } catch (IOException e) {
                listener.onAdError(new AdException("No splash ad: " + e));
                return;
            } catch (AdException e) {
                listener.onAdError(e);
                return;
            }
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            view.postDelayed(this, SPLASH_MILLIS);
        }

        /** The splash has had its time. */
        @Override
        public void run() {
            close();
            listener.onAdFinish();
        }

        @Override
        public void onError(AdException e) {
            if (view.getParent() != null) {
                view.removeCallbacks(this);
                close();
                listener.onAdError(e);
            }
        }

        void close() {
            binder.recycleView(view);
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
