/*
 * Plain data holder with public fields and matching getters; nothing is checked, so any field may
 * be null, or 0 in the case of apkSize.
 */
package com.dalsaria.euthenia.ui.style.exitapp;

import android.graphics.Bitmap;

/**
 * An app offered on an app card: what it is, and where and as what its APK is fetched.
 */
public class AppItem {
    public String id;
    public String name;
    public String packageName;
    public Bitmap icon;
    /**
     * Kept beside icon, which stays null until a bitmap is set.
     */
    public String iconUrl;
    public String downloadUrl;
    /** A number, as served. */
    public String versionCode;
    /**
     * Display text, separate from versionCode.
     */
    public String versionName;
    public String md5;
    /**
     * A long, so sizes above 2 GB fit; 0 until set.
     */
    public long apkSize;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMd5() {
        return md5;
    }

    public long getApkSize() {
        return apkSize;
    }
}
