/*
 * Caches one DexClassLoader per plug-in path in a process-wide singleton, so repeated requests for
 * the same dex reuse its loaded classes. Lookup and creation are synchronized on the instance, so
 * two threads asking for a new path build only one loader.
 */
package com.toyl.utils.dex;

import com.toyl.utils.log.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Class loaders of plug-in dex files, one per path. The optimised dex goes beside the plug-in.
 */
public final class DexManager {

    private static final DexManager INSTANCE = new DexManager();

    private final Map<String, ClassLoader> loaders = new HashMap<>();

    private DexManager() {
    }

    public static DexManager getInstance() {
        return INSTANCE;
    }

    /**
     * The loader of the dex at the path, or null (logged) when the file is missing or can't be
     * loaded on this runtime.
     */
    public synchronized ClassLoader getDexClassLoader(String path) {
        // The cache is checked before the file, so a cached loader is returned even if its file
        // has since been deleted.
        ClassLoader loader = loaders.get(path);
        if (loader != null) {
            return loader;
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            Log.w("No plug-in dex at " + path);
            return null;
        }
        try {
            // The plug-in's own folder serves as the optimised-output folder, no native library
            // path is given, and the parent is this class's loader, so plug-in classes can resolve
            // the app's classes.
            loader = new DexClassLoader(path, file.getParent(), null, DexManager.class.getClassLoader());
        } catch (Throwable t) {
            Log.w("Plug-in dex " + path + " can't be loaded here: " + t);
            return null;
        }
        // Only successful loads are cached, so a path that failed is tried again on the next call.
        loaders.put(path, loader);
        return loader;
    }
}
