package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for the video-cache library's listener (the library is served by no registry).
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
