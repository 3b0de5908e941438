/*
 * Plays TTS audio files on the engine's output stream, creating a new GeniMediaPlayer for every
 * startTts(File) call. When a clip finishes, the completion listener tells the registered
 * ITtsListener, normally TtsManager. stopTts deletes the clip's file and releases the player, so
 * each clip is played once. The text overload only records playAfterTts and returns 0.
 */
package com.alibaba.ailabs.custom.audio;

import android.media.MediaPlayer;

import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

import java.io.File;

public class TtsEngineImpl extends TtsEngine {

    public GeniMediaPlayer mTTSPlayer;
    public boolean ttsPlaying = false;
    public boolean playAfterTts = true;

    @Override
    public int deinit() {
        return 0;
    }

    @Override
    public int init() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        LogUtils.d("isPlaying->ttsPlaying=" + ttsPlaying);
        // True only while the flag is set and a player exists. After stopTts or a failed start,
        // both are cleared.
        return ttsPlaying && mTTSPlayer != null;
    }

    @Override
    public boolean isThirdParty() {
        return false;
    }

    @Override
    public void setVolume(float leftChannelVolume, float rightChannelVolume) {
        this.leftChannelVolume = leftChannelVolume;
        this.rightChannelVolume = rightChannelVolume;
        if (mTTSPlayer != null) {
            mTTSPlayer.setVolume(leftChannelVolume, rightChannelVolume);
        }
    }

    @Override
    public int startTts(String text, boolean playAfterTts) {
        LogUtils.d("tts text=" + text);
        this.playAfterTts = playAfterTts;
        return 0;
    }

    @Override
    public int stopTts() {
        // Deletes the clip file, then stops, resets and releases the player, and nulls it. A
        // second call finds no player and returns TTS_ERROR_CODE_FAIL.
        ttsPlaying = false;
        if (mTTSPlayer != null) {
            FileUtil.deleteFile(mTTSPlayer.getDataPath());
            mTTSPlayer.stop();
            mTTSPlayer.reset();
            mTTSPlayer.release();
            mTTSPlayer = null;

            return Constants.TTS_ERROR_CODE_SUCCESS;
        }
        return Constants.TTS_ERROR_CODE_FAIL;
    }

    @Override
    public int startTts(File ttsFile, boolean playAfterTts) {
        this.playAfterTts = playAfterTts;
        try {
            // A new player is built for each clip. Its stream type must be set before prepare to
            // take effect.
            mTTSPlayer = new GeniMediaPlayer(2);
            mTTSPlayer.setAudioStreamType(MediaOutputBridge.getInstance().getAudioOutputStream());
            // 设置tts 左右声道音量比例
            if (leftChannelVolume != -1 && rightChannelVolume != -1) {
                mTTSPlayer.setVolume(leftChannelVolume, rightChannelVolume);
            }
            mTTSPlayer.setOnCompletionListener(new TtsCompletionListener());
            mTTSPlayer.setDataSource(ttsFile.getAbsolutePath());
            mTTSPlayer.setDataPath(ttsFile.getAbsolutePath());
            // Prepares synchronously from the local file. Any exception during setup releases the
            // player, clears the flag and returns TTS_ERROR_CODE_FAIL.
            mTTSPlayer.prepare();
            mTTSPlayer.start();
            ttsPlaying = true;

            return Constants.TTS_ERROR_CODE_SUCCESS;
        } catch (Exception e) {
            ttsPlaying = false;
            if (mTTSPlayer != null) {
                mTTSPlayer.release();
                mTTSPlayer = null;
            }
            LogUtils.d("start tts failed, ttsFile=" + ttsFile.getAbsolutePath() + ", e=" + e);
            return Constants.TTS_ERROR_CODE_FAIL;
        }
    }

    private class TtsCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Requires a listener, which TtsManager.setTtsEngine supplies. If none is set, this
            // throws NullPointerException on completion.
            getTtsListener().onTtsComplete();
        }
    }
}
