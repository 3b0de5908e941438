/*
 * Applies Uri.encode with the reserved characters and % allowed, so only other characters change.
 */
package app.util;

import android.net.Uri;

public class UrlUtil {
    /** Percent-encodes what a URL can't hold as it is (spaces, non-ASCII), keeping its delimiters and escapes. */
    public static String resolveUrl(String url) {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%");
    }
}
