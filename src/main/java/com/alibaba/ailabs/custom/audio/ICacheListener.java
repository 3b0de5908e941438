/*
 * Callback that reports how far an audio file cached for a given URL has progressed.
 */
package com.alibaba.ailabs.custom.audio;

import java.io.File;

/**
 * 音频文件与URL的回调
 */
public interface ICacheListener {
    void onCacheProcessChanged(File file, String url, int process);
}
