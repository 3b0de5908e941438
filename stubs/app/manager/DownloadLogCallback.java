/*
 * uplodaFile only logs the file's size and source URL; nothing is uploaded.
 */
package app.manager;

import android.util.Log;

import app.model.DownloadEntry;

import java.io.File;

/**
 * Stand-in for the download reporting server (progress logs, upload of a file that failed its MD5):
 * it writes the reports to the log.
 */
public class DownloadLogCallback implements DownloadCallback {
    private static final String TAG = "DownloadReport";

    @Override
    public void reportProgressLog(String sessionTag, DownloadEntry entry, String msg, int code, String packName) {
        Log.i(TAG, sessionTag + " " + packName + " [" + code + "] " + msg);
    }

    @Override
    public void uplodaFile(String url, File file) {
        Log.i(TAG, "upload " + file + " (" + file.length() + " bytes) from " + url);
    }

    @Override
    public void onNoMemory(DownloadEntry entry) {
        Log.w(TAG, "no space for " + entry.packName);
    }
}
