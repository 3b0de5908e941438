/*
 * Provides the shopping category and its images from the live server that LiveConfigViewModel
 * saved. The category is fetched at most once per view model and kept in a field that the
 * synchronized shoppingCategory() guards, so getShoppingCategory and both tab-image calls share
 * one successful request. Tab images are downloaded by LocalStore under names built from their
 * MD5s and then decoded into Drawables. Layer images are cached under a name derived from their
 * URL.
 */
package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.graphics.drawable.Drawable;

import com.teldefen.newlive.model.livelist.bean.ShoppingCategory;
import com.toyl.utils.crypto.CryptoUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.video.data.local.LocalStore;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The shopping category's tab images and the layer image over the video, from the live server (the
 * one LiveConfigViewModel last found). The shopping category is asked for once.
 */
public class ShoppingLayerViewModel extends AndroidViewModel {

    /**
     * Stays null until a fetch succeeds; a failed fetch throws before assigning, so the next call
     * tries again.
     */
    private ShoppingCategory shoppingCategory;

    public ShoppingLayerViewModel(Application application) {
        super(application);
    }

    /** The shopping category with its images' URLs and MD5s; on the io scheduler. */
    public Observable<ShoppingCategory> getShoppingCategory() {
        return Observable.fromCallable(new Callable<ShoppingCategory>() {
            @Override
            public ShoppingCategory call() throws IOException {
                return shoppingCategory();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The tab's image, checked against its MD5 (an error when it differs); on the io scheduler. */
    public Observable<Drawable> getCatImageDrawable() {
        return getCatDrawable(false);
    }

    /** The focused tab's image, checked likewise; on the io scheduler. */
    public Observable<Drawable> getCatFocusImageDrawable() {
        return getCatDrawable(true);
    }

    /** The layer image at that URL, downloaded into the cache. */
    public Observable<File> getLayer(final String url) {
        // Unlike the other methods here, no scheduler is set, so the download runs on the
        // subscribing thread.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                // Hashing the URL gives each layer URL a fixed hex file name, so the same URL
                // always maps to the same cache file.
                String name = "layer_" + CryptoUtils.getMD5(url.getBytes(StandardCharsets.UTF_8));
                return LocalStore.getInstance(getApplication()).download(name, url);
            }
        });
    }

    /**
     * Concurrent first callers wait for a single fetch instead of each sending their own, with the
     * lock held during the network request.
     */
    private synchronized ShoppingCategory shoppingCategory() throws IOException {
        if (shoppingCategory == null) {
            String url = LiveConfigViewModel.liveServerUrl(getApplication(), "/live/shopping.json").build();
            shoppingCategory = LiveConfigViewModel.fetch(url, ShoppingCategory.class);
        }
        return shoppingCategory;
    }

    private Observable<Drawable> getCatDrawable(final boolean focused) {
        return Observable.fromCallable(new Callable<Drawable>() {
            @Override
            public Drawable call() throws IOException {
                ShoppingCategory category = shoppingCategory();
                // The URL and the MD5 are picked by the same flag, so the file name and the digest
                // always belong to the image that was asked for.
                String url = focused ? category.getFocusImage() : category.getImage();
                String md5 = focused ? category.getFocusImageMD5() : category.getImageMD5();
                File file = LocalStore.getInstance(getApplication()).download("shopping_" + md5, url, md5);
                // createFromPath returns null for a file that does not decode as an image; that is
                // turned into an error because an RxJava 2 callable may not emit null.
                Drawable drawable = Drawable.createFromPath(file.getPath());
                if (drawable == null) {
                    throw new IOException("Not an image: " + url);
                }
                return drawable;
            }
        }).subscribeOn(Schedulers.io());
    }
}
