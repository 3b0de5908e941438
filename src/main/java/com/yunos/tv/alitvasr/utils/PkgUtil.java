/*
 * Looks up package details through SystemInfo: the PackageInfo of any package and this app's own
 * version code.
 */
package com.yunos.tv.alitvasr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.ailabs.custom.util.SystemInfo;

public class PkgUtil {

    /**
     * Returns null when the package is not installed.
     */
    public static PackageInfo getPkgInfo(Context context, String packageName) {
        return SystemInfo.getPackageInfo(context, packageName);
    }

    /**
     * This app's own version code.
     */
    public static int getAppVersionCode(Context context) {
        // Passes this app's own package name, so the code read is that of the running app.
        return SystemInfo.getAppVersionCode(context, context.getPackageName());
    }
}
