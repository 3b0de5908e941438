/*
 * Each constant carries a fixed int (SPLASH 0, VIDEO_PAUSE 1, VIDEO_FLOAT 2), which is compared
 * with AdMeta.adType.
 */
package com.dalsaria.euthenia.core.ad.view;

/**
 * Where an ad is shown; AdMeta.getAdType() holds the value.
 */
public enum AdVideoType {
    SPLASH(0), VIDEO_PAUSE(1), VIDEO_FLOAT(2);

    private final int value;

    AdVideoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
