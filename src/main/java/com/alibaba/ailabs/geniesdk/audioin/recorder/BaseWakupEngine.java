/*
 * Base for a wakeup engine that FullLinkFarFieldRecorder starts and stops around its capture loop.
 * When needFeed is true, the recorder pushes each PCM chunk to feedData, and the held VAD engine
 * replaces the recorder's own.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * 类描述：
 * 唤醒引擎基类
 */

public abstract class BaseWakupEngine {
    public IWakeupCallback mWakeupCallback;
    public BaseVADEngine mVADEngine;

    public abstract void startEngine();

    public abstract void stopEngine();

    public abstract boolean needFeed();

    public abstract void feedData(byte[] data);

    public final void setWakeupCallback(IWakeupCallback callback) {
        this.mWakeupCallback = callback;
    }

    public final IWakeupCallback getWakeupCallback() {
        return mWakeupCallback;
    }

    public void setVADEngine(BaseVADEngine engine) {
        this.mVADEngine = engine;
    }

    public BaseVADEngine getVADEngine() {
        return mVADEngine;
    }
}
