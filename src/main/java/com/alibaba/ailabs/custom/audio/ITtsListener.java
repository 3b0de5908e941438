package com.alibaba.ailabs.custom.audio;

/**
 * TTS回调
 */
public interface ITtsListener {

    /**
     * tts 开始播放
     */
    void onTtsBegin();

    /**
     * tts 播放完毕
     */
    void onTtsComplete();

    /**
     * tts 播放打断
     */
    void onTtsInterrupt();
}
