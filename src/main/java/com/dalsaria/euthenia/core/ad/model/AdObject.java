/*
 * Base ad model: subclasses such as GifAd add their media, while adInfo stays fixed from
 * construction.
 */
package com.dalsaria.euthenia.core.ad.model;

import android.graphics.Bitmap;

import com.dalsaria.euthenia.core.data.entity.ad.AdInfo;

/**
 * An ad converted from its AdInfo and ready to be bound to a view.
 */
public class AdObject {
    /**
     * Never reassigned after construction.
     */
    public final AdInfo adInfo;
    /** Set by BaseAdConverter.setupAdObject. */
    public Bitmap logoBitmap;

    public AdObject(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public Bitmap getLogoBitmap() {
        return logoBitmap;
    }
}
