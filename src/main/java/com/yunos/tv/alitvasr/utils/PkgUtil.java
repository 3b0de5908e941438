package com.yunos.tv.alitvasr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PkgUtil {

    /**
     * Returns null when the package is not installed.
     */
    public static PackageInfo getPkgInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This app's own version code.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPkgInfo(context, context.getPackageName());
        return info != null ? info.versionCode : 0;
    }
}
