/*
 * Extends the platform MediaPlayer with a player id, a data path and an integer volume, all kept
 * as plain fields. It also holds one process-wide HttpProxyCacheServer that is built lazily on
 * first request.
 */
package com.alibaba.ailabs.custom.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.alibaba.ailabs.custom.util.SystemInfo;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class GeniMediaPlayer extends MediaPlayer {

    public static HttpProxyCacheServer proxy;
    public int playerId = -1;
    public String dataPath;
    public int volume;

    public GeniMediaPlayer(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Only the first call's context and file count take effect, and later calls return the
     * existing proxy. The cache directory comes from MediaOutputBridge, and the app files
     * directory is used when that is null or names an existing non-directory file.
     */
    public static HttpProxyCacheServer getCacheProxy(Context context, int maxCacheFilesCount) {
        if (proxy == null) {
            synchronized (GeniMediaPlayer.class) {
                if (proxy == null) {
                    String cacheDir = MediaOutputBridge.getInstance().getCachedMusicDir();
                    if (null != cacheDir) {
                        File file = new File(cacheDir);
                        if (file.exists() && !file.isDirectory()) {
                            cacheDir = SystemInfo.getContext().getFilesDir().getAbsolutePath();
                        }
                    } else {
                        cacheDir = SystemInfo.getContext().getFilesDir().getAbsolutePath();
                    }

                    proxy = new HttpProxyCacheServer.Builder(context).maxCacheFilesCount(maxCacheFilesCount).cacheDirectory(new File(cacheDir)).build();
                }
            }

        }
        return proxy;
    }

    public String getDataPath() {
        return dataPath;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getVolume() {
        return volume;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * Only stores the value and does not change playback level. The inherited setVolume(float,
     * float) is the one that changes the output.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }
}
