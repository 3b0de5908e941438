package com.alibaba.ailabs.custom.audio;

/**
 * 音频事件回调
 */
public interface IMediaOutputListener {

    /**
     * 普通播放开始回调
     */
    void onAudioPlayStart();

    /**
     * 普通播放停止回调
     */
    void onAudioPlayStop();

    /**
     * 普通播放完成回调
     */
    void onAudioPlayComplete();

    /**
     * 普通播放seek回调
     *
     * @param progress 播放进度
     */
    void onAudioSeek(int progress);

    /**
     * 暂停回调
     */
    void onAudioPlayPause();

    /**
     * 恢复回调
     */
    void onAudioPlayResume();

    /**
     * 暂停恢复播放回调
     */
    void onAudioPlaySuspend2Resume();

    /**
     * 挂起回调
     */
    void onAudioPlaySuspend();

    /**
     * one shot 播放开始回调
     */
    void onOneshotAudioPlayStart();

    /**
     * one shot 播放结束回调
     */
    void onOneshotAudioPlayStop();

    /**
     * Tts 开始播放回调
     */
    void onTtsStart();

    /**
     * Tts 停止播放回调
     *
     * @param isCompleted 是否完成
     */
    void onTtsStop(boolean isCompleted);

    /**
     * Tts 超时回调
     */
    void onTtsTimeout();
}
