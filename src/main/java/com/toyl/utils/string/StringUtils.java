/*
 * Holds string helpers; escape hands the value to Uri.encode, which percent-encodes it for a URL's
 * query.
 */
package com.toyl.utils.string;

import android.net.Uri;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Percent-encodes a value for a URL's query, so that Uri.getQueryParameter gives it back.
     */
    public static String escape(String value) {
        return Uri.encode(value);
    }
}
