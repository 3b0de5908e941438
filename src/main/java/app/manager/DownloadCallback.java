/*
 * Implemented by DownloadLogCallback, the single instance that DownloadCallbackHolder hands out.
 * Each method receives the entry or file it concerns.
 */
package app.manager;

import app.model.DownloadEntry;

import java.io.File;

/** Reports of the download engine: a progress log line, the upload of a file that failed its MD5, a full disk. */
public interface DownloadCallback {
    /** code: 0 failure, 1 success, 3 start. */
    void reportProgressLog(String sessionTag, DownloadEntry entry, String msg, int code, String packName);

    void uplodaFile(String url, File file);

    void onNoMemory(DownloadEntry entry);
}
