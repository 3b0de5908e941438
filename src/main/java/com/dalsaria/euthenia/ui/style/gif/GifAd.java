/*
 * AdObject subclass that adds the raw gif bytes, which are set after construction through
 * setGifBytes.
 */
package com.dalsaria.euthenia.ui.style.gif;

import com.dalsaria.euthenia.core.ad.model.AdObject;
import com.dalsaria.euthenia.core.data.entity.ad.AdInfo;

/**
 * A gif ad; its bytes are null until they are cached or downloaded.
 */
public class GifAd extends AdObject {
    /**
     * Held by reference; setGifBytes does not copy.
     */
    public byte[] gifBytes;

    public GifAd(AdInfo adInfo) {
        super(adInfo);
    }

    public byte[] getGifBytes() {
        return gifBytes;
    }

    public void setGifBytes(byte[] gifBytes) {
        this.gifBytes = gifBytes;
    }
}
