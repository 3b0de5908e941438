/*
 * Counts a package as installed whenever SystemInfo.getPackageInfo returns something other than
 * null for its name.
 */
package com.dalsaria.euthenia.util;

import android.content.Context;

import com.alibaba.ailabs.custom.util.SystemInfo;

public class PackageChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        return SystemInfo.getPackageInfo(context, packageName) != null;
    }
}
