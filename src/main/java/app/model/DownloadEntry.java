/*
 * Holds one download's source and check data, set by the constructor, alongside public progress
 * fields that the engine writes while it runs. Every field is a plain value, so Serializable
 * covers the whole object. reset finds the file on disk through DownloadConfig, using url.
 */
package app.model;

import android.content.Context;

import app.download.core.DownloadConfig;

import java.io.File;
import java.io.Serializable;

/**
 * One APK download: what to fetch and check, and how far it has come. Travels to DownloadService
 * in an Intent.
 */
public class DownloadEntry implements Serializable {
    public String id;
    public String url;
    public String reUrl;
    public String reUrl2;
    public String tempUrl;
    public String name;
    public String iconUrl;
    public String packName;
    public int versionCode;
    public String md5;
    public String versionName;
    public long apkSize;
    public String filePath;
    /**
     * Every new entry starts idle, and reset brings it back here.
     */
    public DownloadStatus status = DownloadStatus.idle;
    public double progress;
    public int currentLength;
    public int totalLength;
    public int tryTimes;
    public int pos1;
    public boolean paused;
    /** Set by DownloadTask.cancel(): the running download stops and its file is dropped. */
    public boolean cancelled;
    public boolean supportRange;

    public DownloadEntry(String id, String url, String name, String iconUrl, String packName, int versionCode,
                         String md5, String versionName, long apkSize) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.iconUrl = iconUrl;
        this.packName = packName;
        this.versionCode = versionCode;
        this.md5 = md5;
        this.versionName = versionName;
        this.apkSize = apkSize;
    }

    /** Back to a fresh download: the file is deleted and the progress cleared. */
    public void reset(Context context) {
        // The file is found from url through DownloadConfig, not from filePath, so a reset works
        // even before filePath has been set.
        File file = DownloadConfig.getConfig().getFile(url, context);
        if (file.exists()) {
            file.delete();
        }
        // Only the progress fields are cleared here. paused, cancelled, supportRange and the
        // constructor data keep their values.
        status = DownloadStatus.idle;
        progress = 0.0d;
        currentLength = 0;
        totalLength = 0;
        tryTimes = 0;
        pos1 = 0;
        // filePath becomes an empty string, not null.
        filePath = "";
    }
}
