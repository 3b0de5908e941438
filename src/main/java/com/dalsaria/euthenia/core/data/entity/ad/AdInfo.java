/*
 * Immutable holder built once per served ad; the logo flag is a boxed Integer so it can be absent.
 */
package com.dalsaria.euthenia.core.data.entity.ad;

import java.util.Map;

/**
 * One ad as served: its meta, whether the logo shows (non-zero) and free-form extras.
 */
public class AdInfo {
    public final AdMeta adMeta;
    /**
     * Null when the ad sets no flag; unboxing it directly would then throw NullPointerException.
     */
    public final Integer logoFlag;
    public final Map<String, String> extras;

    public AdInfo(AdMeta adMeta, Integer logoFlag, Map<String, String> extras) {
        this.adMeta = adMeta;
        this.logoFlag = logoFlag;
        this.extras = extras;
    }

    public AdMeta getAdMeta() {
        return adMeta;
    }

    public Integer getLogoFlag() {
        return logoFlag;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
