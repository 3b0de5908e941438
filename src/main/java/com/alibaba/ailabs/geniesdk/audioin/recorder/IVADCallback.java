package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * Both callbacks run from vadBegin and vadEnd; the status timers call vadEnd on the main looper.
 */
public interface IVADCallback {
    /**
     * VAD 开始了
     */
    void onVADBegin();

    /**
     * VAD 已停止
     */
    void onVADEnd();
}
