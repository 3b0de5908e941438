/*
 * Abstract VAD engine that BaseRecorder drives: init and deinit bracket its lifetime, start and
 * stop mark each session, and receiveVADBuffer takes each captured chunk. When the default engine
 * is used, the resource path must be set before init, since its init rejects a null path.
 * getVadTimeout sets the delay of the recorder's timeout message.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * 类描述：VAD 引擎基类
 */

public abstract class BaseVADEngine {

    public IVADCallback mVADCallback;
    /**
     * VAD 资源文件
     */
    public String vadResBinPath;

    /**
     * 是否VAD开始工作
     */
    public abstract boolean isStart();

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * 释放
     */
    public abstract void deinit();

    /**
     * 开始
     */
    public abstract void start();

    /**
     * 停止
     */
    public abstract void stop();

    /**
     * 接收VAD缓冲
     */
    public abstract byte[] receiveVADBuffer(byte[] buffer);

    /**
     * 获取当前VAD状态
     */
    public abstract int getVADStatus();

    /**
     * 错误处理
     */
    public abstract void handleError(int errorCode);

    /**
     * VAD 超时时间
     */
    public int getVadTimeout() {
        return Constants.VAD_MAX_TIME;
    }

    /**
     * 设置VAD 回调
     */
    public final void setVADCallback(IVADCallback callback) {
        this.mVADCallback = callback;
    }

    /**
     * 获取VAD 回调
     */
    public final IVADCallback getVADCallback() {
        return mVADCallback;
    }

    /**
     * 设置资源文件
     */
    public void setVadResBinPath(String path) {
        this.vadResBinPath = path;
    }

    /**
     * 获取资源文件路径
     */
    public String getVadResBinPath() {
        return vadResBinPath;
    }
}
