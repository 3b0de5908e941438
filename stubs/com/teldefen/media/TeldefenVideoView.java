package com.teldefen.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the maker's video view (a renderer over the ijkplayer library and its plug-in
 * players, which can't be had here). It draws nothing: it keeps the player type, URI, headers and
 * class loader it is given and plays the URI through android.media.MediaPlayer, passing the
 * player's prepared, info, buffering, error and completion events on to the IMediaPlayer
 * listeners. start() before the player is prepared starts it once prepared, as VideoView does.
 */
public class TeldefenVideoView extends View implements IMediaPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playerType;
    private Uri uri;
    private Map<String, String> headers;
    private volatile ClassLoader loader;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public TeldefenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    /** 1 the normal player, 2 soft decoding, 3 the DRM player of the plug-in (setLoader). */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setLoader(ClassLoader loader) {
        this.loader = loader;
    }

    public Uri getUri() {
        return uri;
    }

    /** The request headers of the URI; null when none were given. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path), null);
    }

    /** Drops the player that plays and opens the URI in a new one. */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(getContext(), uri, headers);
            player.prepareAsync();
        } catch (Exception e) {
            // As the player would report it: later, on the main thread.
            final MediaPlayer failed = player;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    // Events of a released player are dropped.

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (startWhenPrepared && mp == player) {
            mp.start();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return mp == player && onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == player && onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player && onErrorListener != null) {
            onErrorListener.onError(this, what, extra);
        }
        // Handled or not, no completion follows an error here.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == player && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }
}
