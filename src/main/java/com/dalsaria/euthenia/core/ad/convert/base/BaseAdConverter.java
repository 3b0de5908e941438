/*
 * Base for per-kind ad converters: each one holds the shared AdConverterConfig and builds its
 * AdObject in convert. setupAdObject and the onAdConverted hook are there for subclasses to use.
 */
package com.dalsaria.euthenia.core.ad.convert.base;

import com.dalsaria.euthenia.core.ad.model.AdObject;
import com.dalsaria.euthenia.core.data.entity.ad.AdInfo;
import com.dalsaria.euthenia.core.data.exec.thread.AdConverterConfig;

import java.util.Map;

/**
 * Turns the AdInfo of one kind of ad into its AdObject. convert may throw AdException; the caller
 * then hands the result to onAdConverted.
 */
public abstract class BaseAdConverter {
    public final AdConverterConfig config;

    public BaseAdConverter(AdConverterConfig config) {
        this.config = config;
    }

    public abstract AdObject convert(AdInfo adInfo);

    /**
     * Does nothing by default; subclasses override it to act on a converted ad.
     */
    public void onAdConverted(AdObject ad) {
    }

    /** Gives the ad the configured logo; the extras stay in the ad's AdInfo. */
    public void setupAdObject(AdObject ad, Map<String, String> extras) {
        ad.logoBitmap = config.getLogoBitmap();
    }
}
