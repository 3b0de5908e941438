/*
 * Immutable pair of a media URL and its expected checksum, both fixed in the constructor.
 */
package com.dalsaria.euthenia.core.data.entity.ad;

/**
 * One media file of an ad: where to fetch it and the MD5 (32 lower-case hex digits) it must have.
 */
public class AdContent {
    public final String url;
    public final String md5;

    /**
     * Neither value is checked here, so null or malformed input is stored as given.
     */
    public AdContent(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
