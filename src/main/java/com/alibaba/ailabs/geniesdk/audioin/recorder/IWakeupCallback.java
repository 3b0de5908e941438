/*
 * Receives wakeup and direction events; FarFieldRecorder.wakeup returns onWakeup's result.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

public interface IWakeupCallback {
    /**
     * 处理唤醒事件
     *
     * @return 唤醒处理结果
     */
    boolean onWakeup(double angle, String text);

    /**
     * 处理方向事件
     */
    void onDoaResult(int angle);
}
