/*
 * Returns the current time in milliseconds, read straight from the system wall clock.
 */
package com.toyl.utils.date;

/**
 * The app's clock for intervals and request stamps.
 */
public final class SimpleDateUtils {

    private SimpleDateUtils() {
    }

    public static long getFixTimeMillis() {
        return System.currentTimeMillis();
    }
}
