/*
 * Opens the named preferences file in MODE_PRIVATE, so only this app can read or write it.
 */
package com.alibaba.ailabs.custom.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
