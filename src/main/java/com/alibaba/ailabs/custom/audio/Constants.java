/*
 * Result codes that the TTS engine returns from startTts and stopTts.
 */
package com.alibaba.ailabs.custom.audio;

public class Constants {

    /**
     * TTS播放结果错误码
     */
    public static final int TTS_ERROR_CODE_FAIL = -1000;
    public static final int TTS_ERROR_CODE_SUCCESS = 1000;
}
