/*
 * Turns an AdInfo into a GifAd whose bytes come from the media cache, keyed by the URL of the
 * first ad content, then applies BaseAdConverter's shared setup with the info's extras. The base
 * hooks convert and onAdConverted forward to the gif-typed methods. onGifConverted is an empty
 * hook.
 */
package com.dalsaria.euthenia.ui.style.gif;

import com.dalsaria.euthenia.core.ad.convert.base.BaseAdConverter;
import com.dalsaria.euthenia.core.ad.exception.AdException;
import com.dalsaria.euthenia.core.ad.model.AdObject;
import com.dalsaria.euthenia.core.data.entity.ad.AdContent;
import com.dalsaria.euthenia.core.data.entity.ad.AdInfo;
import com.dalsaria.euthenia.core.data.exec.thread.AdConverterConfig;
import com.dalsaria.euthenia.util.loader.cache.MediaCache;

import java.util.List;

/**
 * 功能描述：Gif广告转换类
 */
public class GifAdConverter extends BaseAdConverter {

    public static final String TAG = "a";

    public GifAdConverter(AdConverterConfig config) {
        super(config);
    }

    @Override
    public AdObject convert(AdInfo adInfo) {
        return convertGif(adInfo);
    }

    @Override
    public void onAdConverted(AdObject ad) {
        // The cast holds for objects produced by convert, which returns a GifAd; any other
        // AdObject throws ClassCastException.
        onGifConverted((GifAd) ad);
    }

    public GifAd convertGif(AdInfo adInfo) {
        List<AdContent> adContents = adInfo.getAdMeta().getAdContentList();
        // A null or empty content list throws AdException before any GifAd is built.
        if (adContents == null || adContents.isEmpty()) {
            throw new AdException("[GifImageAdConverter]AdContentList is empty");
        }

        GifAd gifAd = new GifAd(adInfo);

        // Only the first content is used. If its cached bytes are null, bindGifView downloads the
        // file instead.
        gifAd.setGifBytes(MediaCache.getInstance().getCachedBytes(adContents.get(0).getUrl()));

        setupAdObject(gifAd, adInfo.getExtras());
        return gifAd;
    }

    public void onGifConverted(GifAd gifAd) {
    }
}
