package com.dalsaria.euthenia.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import app.manager.DownloadObserver;
import app.model.DownloadEntry;
import app.model.DownloadStatus;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.log.Logger;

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
        if (entry.status == DownloadStatus.completed) {
            installApk(entry.filePath, entry.packName);
        }
    }

    /** Opens the installer on the APK, shared through the app's FileProvider. */
    public void installApk(String filePath, String packName) {
        Logger.debug("EXIT_APP", "安装" + packName + ": " + filePath);
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".apk", new File(filePath));
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
