/*
 * An application-wide singleton over one private SharedPreferences file and the app's cache
 * directory. getCachedFile and both download methods use the same file names in that directory, so
 * the MD5 variant can reuse an earlier download of a name, and otherwise it overwrites that
 * download.
 */
package app.video.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.toyl.utils.crypto.CryptoUtils;
import com.toyl.utils.http.HttpUtils;

import java.io.File;
import java.io.IOException;

/**
 * The app's local store: its preferences (settings, favourites, last channel) and files downloaded
 * into the cache folder.
 */
public class LocalStore {

    private static LocalStore instance;

    private final Context context;
    private final SharedPreferences preferences;

    private LocalStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("live_store", Context.MODE_PRIVATE);
    }

    /**
     * Creation is lazy and synchronized. Only the application context is kept, so the singleton
     * holds no activity, and later callers' contexts are ignored.
     */
    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStore(context.getApplicationContext());
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * The cached file of that name, or null when there is none.
     */
    public File getCachedFile(String name) {
        File file = new File(context.getCacheDir(), name);
        // A missing path and a directory both give null.
        return file.isFile() ? file : null;
    }

    /**
     * Downloads the URL into the cache under the name (replacing what was there) and returns it.
     */
    public File download(String name, String url) throws IOException {
        return HttpUtils.get().url(url).build().download(new File(context.getCacheDir(), name));
    }

    /**
     * The cached file of that name when its MD5 is the given one, else the URL downloaded into it;
     * a download whose MD5 differs is refused (an IOException) and not kept.
     */
    public File download(String name, String url, String md5) throws IOException {
        File file = getCachedFile(name);
        // The MD5 is compared ignoring case, so upper- and lower-case hex both match. A null md5
        // argument throws here, before any download starts.
        if (file != null && md5.equalsIgnoreCase(CryptoUtils.getMD5(file))) {
            return file;
        }
        file = download(name, url);
        if (!md5.equalsIgnoreCase(CryptoUtils.getMD5(file))) {
            file.delete();
            throw new IOException("MD5 of " + url + " is not " + md5);
        }
        return file;
    }
}
