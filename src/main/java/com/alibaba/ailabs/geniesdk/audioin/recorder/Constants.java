/*
 * Status codes for the VAD state kept by BaseRecorder's VadHandler, one error code, and delays in
 * milliseconds for the no-speech check (VAD_HOLD_TIME) and the default timeout (VAD_MAX_TIME).
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * 类描述：
 * 相关的常量定义
 */

public class Constants {
    public static final int VAD_STATUS_BEFORE_START = 0x0;
    /**
     * VAD 开始工作
     */
    public static final int VAD_STATUS_START = 0x1;
    /**
     * VAD 可以开始结束了
     */
    public static final int VAD_STATUS_CAN_STOP = 0x2;
    /**
     * 超时
     */
    public static final int VAD_STATUS_TIMEOUT = 0x3;
    /**
     * 超过三秒没有声音
     */
    public static final int VAD_ERROR_CODE_NO_SPEECH = 0x0;

    public static final int VAD_HOLD_TIME = 3000;
    public static final int VAD_MAX_TIME = 10000;
}
