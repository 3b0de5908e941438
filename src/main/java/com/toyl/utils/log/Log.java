/*
 * Sends all of the app's log lines to android.util.Log under one shared tag, one method per level.
 */
package com.toyl.utils.log;

/**
 * One-tag logger of the app: each call writes a line at its level under the tag "newlive".
 */
public final class Log {

    private static final String TAG = "newlive";

    private Log() {
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs a caught throwable with its stack trace.
     */
    public static void t(Throwable throwable) {
        // The throwable's toString becomes the message line, and the throwable itself supplies the
        // stack trace.
        android.util.Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
