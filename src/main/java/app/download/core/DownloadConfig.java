/*
 * Maps a download URL to its APK file under the app's private files folder, through one shared
 * instance that remembers the last folder it was given.
 */
package app.download.core;

import android.content.Context;

import java.io.File;

public class DownloadConfig {
    private static final DownloadConfig config = new DownloadConfig();
    private File dir;

    public static DownloadConfig getConfig() {
        return config;
    }

    /** The APK file of a download URL, in the app's files folder; a null context uses the folder of an earlier call. */
    public synchronized File getFile(String url, Context context) {
        if (context != null) {
            dir = context.getFilesDir();
        }
        // The name is the URL's hash code in hex, so a hash of -1 gives ffffffff.apk.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
    }
}
