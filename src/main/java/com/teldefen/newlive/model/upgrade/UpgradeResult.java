/*
 * Plain holder for an upgrade answer, filled through its setters and read through its getters,
 * with no validation and no derived values.
 */
package com.teldefen.newlive.model.upgrade;

/**
 * The upgrade server's answer: the newest build, its lower-case MD5 and two download URLs.
 */
public class UpgradeResult {

    /**
     * Stays 0 until setVersionCode is called.
     */
    private int versionCode;
    private String versionName;
    private String description;
    private String md5;
    /**
     * The main download address; bakUrl holds the second one. Neither is checked here for null or
     * format.
     */
    private String url;
    private String bakUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }
}
