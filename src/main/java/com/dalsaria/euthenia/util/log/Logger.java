/*
 * Sends debug messages straight to Android's Log.d under the caller's tag.
 */
package com.dalsaria.euthenia.util.log;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
