/*
 * Immutable description of an ad's media and display flags. The two boxed flags fall back to a
 * default that the caller gives through their getters.
 */
package com.dalsaria.euthenia.core.data.entity.ad;

import java.util.List;

/**
 * What an ad shows and how: its media, its AdVideoType value, and the optional flags of the "广告"
 * tip (null when the ad does not say, and the caller's default applies).
 */
public class AdMeta {
    public final List<AdContent> adContentList;
    /**
     * Compared with AdVideoType values, e.g. 1 means VIDEO_PAUSE.
     */
    public final int adType;
    public final Boolean adTipVisible;
    public final Integer tagHideFlag;

    public AdMeta(List<AdContent> adContentList, int adType, Boolean adTipVisible, Integer tagHideFlag) {
        this.adContentList = adContentList;
        this.adType = adType;
        this.adTipVisible = adTipVisible;
        this.tagHideFlag = tagHideFlag;
    }

    public List<AdContent> getAdContentList() {
        return adContentList;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isAdTipVisible(boolean defaultValue) {
        // Unboxes only when the flag is set: for a null flag, isAdTipVisible(true) returns true.
        return adTipVisible == null ? defaultValue : adTipVisible;
    }

    public int getTagHideFlag(int defaultValue) {
        // The tag flag follows the same rule.
        return tagHideFlag == null ? defaultValue : tagHideFlag;
    }
}
