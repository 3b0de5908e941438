package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the video-cache library's local caching proxy (the library is served by no
 * registry). It serves and downloads nothing: a URL whose file is in the cache directory, named by
 * the MD5 of the URL, is handed back as that file, any other URL as it is.
 */
public class HttpProxyCacheServer {

    public final File cacheDirectory;
    public final int maxCacheFilesCount;

    HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    private File getCacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Names the file by bare MD5 hex, while the library's default generator also appends
            // the URL's extension.
            return new File(cacheDirectory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return getCacheFile(url).isFile();
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        // An uncached URL comes back unchanged, where the library returns a loopback proxy URL.
        return file.isFile() ? Uri.fromFile(file).toString() : url;
    }

    /** A URL that is cached is wholly available at once; nothing else is ever reported. */
    public void registerCacheListener(CacheListener listener, String url) {
        if (listener != null && isCached(url)) {
            listener.onCacheAvailable(getCacheFile(url), url, 100);
        }
    }

    /**
     * Does nothing, while the library detaches the listener.
     */
    public void unregisterCacheListener(CacheListener listener) {
    }

    public static class Builder {
        File cacheDirectory;
        int maxCacheFilesCount;

        public Builder(Context context) {
            cacheDirectory = context.getCacheDir();
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
