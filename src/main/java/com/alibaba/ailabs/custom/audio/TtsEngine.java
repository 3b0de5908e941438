/*
 * Base for the TTS backends that TtsManager drives. It stores the completion listener, an integer
 * volume and optional per-channel gains. Subclasses decide how text or a prepared audio file is
 * played and stopped.
 */
package com.alibaba.ailabs.custom.audio;

import java.io.File;

public abstract class TtsEngine {

    public ITtsListener listener;
    public int volume;

    /**
     * -1 means unset. TtsEngineImpl applies the channel pair only when neither side is -1.
     */
    public float leftChannelVolume = -1;
    public float rightChannelVolume = -1;

    public ITtsListener getTtsListener() {
        return listener;
    }

    public int getVolume() {
        return volume;
    }

    public void setTtsListener(ITtsListener listener) {
        this.listener = listener;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The base class only records the pair. A subclass that holds a player applies it.
     */
    public void setVolume(float leftChannelVolume, float rightChannelVolume) {
        this.leftChannelVolume = leftChannelVolume;
        this.rightChannelVolume = rightChannelVolume;
    }

    public abstract int deinit();

    public abstract int init();

    public abstract boolean isPlaying();

    public abstract boolean isThirdParty();

    public abstract int startTts(File file, boolean playAfterTts);

    public abstract int startTts(String text, boolean playAfterTts);

    public abstract int stopTts();
}
