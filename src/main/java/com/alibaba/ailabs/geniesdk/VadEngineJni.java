/*
 * Exposes a native voice-activity detector, loaded from the vadjni library when the class loads.
 * Each public lifecycle method forwards to a private native counterpart, numbered in the order
 * init, start, feed, stop, reset, delete. Detection results pass through handleVadResult, which
 * tracks the last speech state in lastStatus and tells the recorder when speech begins or ends.
 */
package com.alibaba.ailabs.geniesdk;

import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

/**
 * vad 接口
 */
public class VadEngineJni {
    static {
        System.loadLibrary("vadjni");
    }

    public static VadEngineJni mInstence = null;
    public int lastStatus = 0; //0 初始状态 1 开始状态

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static VadEngineJni getInstance() {
        if (mInstence == null) {
            mInstence = new VadEngineJni();
        }
        return mInstence;
    }

    /**
     * 1. 初始化VAD实例
     *
     * @param iniFilePath VAD初始化配置文件
     * @return native 返回值
     */
    public int vadInit(String iniFilePath) {
        return vadInitNative(iniFilePath);
    }

    native private int vadInitNative(String iniFilePath);

    /**
     * 2. 启动VAD
     *
     * @return native 返回值
     */
    public int vadStart() {
        return vadStartNative();
    }

    native private int vadStartNative();

    /**
     * 3. 停止VAD
     *
     * @return native 返回值
     */
    public int vadStop() {
        return vadStopNative();
    }

    native private int vadStopNative();

    /**
     * 4. 重置VAD
     */
    public void vadReset() {
        vadResetNative();
    }

    native private void vadResetNative();

    /**
     * 5. 删除VAD
     */
    public void vadDelete() {
        vadDeleteNative();
    }

    native private void vadDeleteNative();

    /**
     * 6. 将PCM音频送入VAD进行检测
     *
     * @param pcmBuffer PCM音频数据
     * @param pcmLen    PCM音频数据长度
     * @return native 检测结果
     */
    public int vadFeed(byte[] pcmBuffer, int pcmLen) {
        return vadFeedNative(pcmBuffer, pcmLen);
    }

    native private int vadFeedNative(byte[] pcmBuffer, int pcmLen);

    /**
     * Acts only on transitions. A change from 0 to 1 calls vadBegin, and a change from 1 to 0
     * calls vadEnd(false). lastStatus moves only if the recorder accepts, so a refused begin is
     * retried on the next result of 1. Example: results 1, 1, 0 give one vadBegin, nothing, then
     * one vadEnd. Any other pair just stores the result.
     */
    private void handleVadResult(int result) {
        if(lastStatus == 0 && result == 1) { //开始状态
            if(RecorderManager.getInstance().getRecorder().vadBegin()) {
                lastStatus = result;
                LogUtils.d("vad=>onVadBegin");
            }
        } else if(lastStatus == 1 && result == 0) {
            if(RecorderManager.getInstance().getRecorder().vadEnd(false)) {
                lastStatus = result;
                LogUtils.d("vad=>onVadEnd");
            }
        } else {
            lastStatus = result;
        }
    }

    /**
     * Clearing to 0 makes the next result of 1 trigger vadBegin again.
     */
    public void resetStatus() {
        lastStatus = 0;
    }
}
