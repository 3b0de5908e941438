/*
 * Describes an app to open: its name, home URL, package, version bounds, priority, action and URL,
 * all as strings. No logic here reads or checks them.
 */
package com.yunos.tv.alitvasr.model.ai;

public class AIJumpAppData {
    public static final String TAG = "AIJumpAppData";
    public String appName;
    public String homeUrl;
    public String packageName;
    /**
     * The version bounds are opaque strings here; any numeric comparison against an installed
     * version is left to callers.
     */
    public String minVersion;
    public String maxVersion;
    /**
     * Kept as a string, so any ordering by priority must be parsed by the caller.
     */
    public String priority;
    public String action;
    public String url;

    public String getAction() {
        return action;
    }

    public String getAppName() {
        return appName;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints all eight instance fields in declaration order and leaves out TAG.
        return "AIJumpAppData{" +
                "appName='" + appName + '\'' +
                ", homeUrl='" + homeUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", maxVersion='" + maxVersion + '\'' +
                ", priority='" + priority + '\'' +
                ", action='" + action + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
