/*
 * One app search hit. It adds id, score, package name, version code, label, download count and
 * installed state to what BaseResultItem provides.
 */
package com.yunos.tv.alitvasr.model.ai;

import com.yunos.tv.alitvasr.model.fullsearch.BaseResultItem;

public class AISearchAppItem extends BaseResultItem {
    public static final String TAG = "AISearchAppItem";
    public String id;
    /**
     * Score, version code and download count are strings, so any sorting or comparison must parse
     * them first.
     */
    public String score;
    public String packageName;
    public String versionCode;
    public String label;
    public String downloadTimes;
    /**
     * Defaults to false unless setInstalled is called.
     */
    public boolean installed;

    public String getDownloadTimes() {
        return downloadTimes;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScore() {
        return score;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here, not inherited ones. The boolean installed is
        // wrapped in quotes like the strings, so it reads as 'true' or 'false'.
        return "AISearchAppItem{" +
                "id='" + id + '\'' +
                ", score='" + score + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", label='" + label + '\'' +
                ", downloadTimes='" + downloadTimes + '\'' +
                ", installed='" + installed + '\'' +
                '}';
    }
}
