/*
 * Wraps package-manager tasks: reading an installed app's signing-certificate MD5, checking that a
 * file parses as an APK, and opening the system installer on one. Certificate digests go through
 * CryptoUtils, so they come in the same 32-digit hex form used elsewhere. A package that cannot be
 * found is logged and reported as an empty string.
 */
package com.toyl.utils.sys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.toyl.utils.crypto.CryptoUtils;
import com.toyl.utils.log.Log;

import java.io.File;

public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * The MD5 of an installed package's first signing certificate, or "" when the package is not
     * installed or carries no signature.
     */
    public static String getSignaturesMd5(Context context, String packageName) {
        try {
            // GET_SIGNATURES fills in the signing certificates. Only the first one is hashed, so
            // an app with several signers is identified by that one alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return CryptoUtils.getMD5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            Log.t(e);
            return "";
        }
    }

    /**
     * Whether the file is an APK that the package manager can read.
     */
    public static boolean isValidApk(Context context, File file) {
        // getPackageArchiveInfo parses the archive without installing it and returns null when it
        // cannot, so a truncated or non-APK file answers false.
        return context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0) != null;
    }

    /**
     * Opens the system installer on an APK. From Android 7 the file is handed over through the
     * FileProvider of the given authority (the manifest's provider, which shares the cache folder).
     */
    public static void installApp(Context context, File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
