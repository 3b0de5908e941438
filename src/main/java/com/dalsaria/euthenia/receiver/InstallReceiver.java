/*
 * A process-wide singleton DownloadObserver: it checks every update it hears, and only completed
 * entries lead to installing the APK at the entry's file path.
 */
package com.dalsaria.euthenia.receiver;

import android.content.Context;

import app.manager.DownloadObserver;
import app.model.DownloadEntry;
import app.model.DownloadStatus;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.log.Logger;
import com.toyl.utils.sys.PackageUtils;

import java.io.File;

/**
 * Hands each APK whose download completes to the package installer.
 */
public class InstallReceiver extends DownloadObserver {
    private static final InstallReceiver instance = new InstallReceiver();

    public static InstallReceiver getInstance() {
        return instance;
    }

    @Override
    public void notifyUpdate(DownloadEntry entry) {
        // Every other status is ignored.
        if (entry.status == DownloadStatus.completed) {
            installApk(entry.filePath, entry.packName);
        }
    }

    /** Opens the installer on the APK; from Android 7 it is shared through the app's FileProvider. */
    public void installApk(String filePath, String packName) {
        Logger.debug("EXIT_APP", "安装" + packName + ": " + filePath);
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        // The third argument is built as the app's package name plus ".apk", e.g.
        // "com.example.app.apk".
        PackageUtils.installApp(context, new File(filePath), context.getPackageName() + ".apk");
    }
}
