/*
 * Looks up ad media by URL in two tiers: an LruCache of byte arrays capped by total length, then
 * one file per URL in a folder under the app's cache dir. A disk hit is put into memory on its way
 * out, but DiskCache.put writes only to disk, so memory fills only through reads. The single
 * instance is built lazily, under the class lock, on the first getInstance.
 */
package com.dalsaria.euthenia.util.loader.cache;

import android.util.LruCache;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.Md5Helper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The ads' media by URL: recently used in memory, all of it in a folder of the app's cache.
 */
public class MediaCache {
    private static MediaCache instance;
    /**
     * sizeOf counts bytes, so the 4 * 1024 * 1024 limit means 4 MiB of media; an array larger than
     * the whole limit does not stay after put.
     */
    private final LruCache<String, byte[]> memory = new LruCache<String, byte[]>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    private final DiskCache diskCache;

    private MediaCache(File dir) {
        diskCache = new DiskCache(dir);
    }

    public static synchronized MediaCache getInstance() {
        if (instance == null) {
            // The first call needs DalsariaAdManager to hold an application context already,
            // because the folder sits under that context's cache dir.
            instance = new MediaCache(new File(DalsariaAdManager.getInstance().getApplicationContext().getCacheDir(), "ad_media"));
        }
        return instance;
    }

    /** The bytes stored for the URL, or null. */
    public byte[] getCachedBytes(String url) {
        byte[] bytes = memory.get(url);
        if (bytes == null) {
            bytes = diskCache.get(url);
            if (bytes != null) {
                memory.put(url, bytes);
            }
        }
        return bytes;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    /** One file per key, named by the key's MD5. */
    public static class DiskCache {
        private final File dir;

        DiskCache(File dir) {
            this.dir = dir;
        }

        private File file(String key) {
            // Hashing the key gives a fixed-length name that any URL, slashes and query included,
            // can use inside one folder.
            return new File(dir, Md5Helper.getInstance().md5(key.getBytes()));
        }

        public byte[] get(String key) {
            File file = file(key);
            // A missing file throws FileNotFoundException, which is an IOException, so a miss and
            // a read error both end as null.
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                return data;
            } catch (IOException e) {
                return null;
            }
        }

        /** Written whole to a temporary file first, so a reader never sees half of it. */
        public void put(String key, byte[] data) {
            File file = file(key);
            // The temporary file sits in the same folder, so renameTo moves it into place without
            // copying; a failed write deletes it and leaves any older file as it was.
            File tmp = new File(dir, file.getName() + ".tmp");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            } catch (IOException e) {
                tmp.delete();
                return;
            }
            tmp.renameTo(file);
        }
    }
}
