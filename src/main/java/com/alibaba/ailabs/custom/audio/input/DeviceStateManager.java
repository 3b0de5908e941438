/*
 * Routes device connection and mute events and the recorder's voice-activity and wakeup callbacks
 * to the recorder, as a single shared instance. Muting shuts the recorder down and unmuting starts
 * it again. onWakeup accepts a wakeup only when unmuted, online and at least 3000 ms after the
 * last accepted one. Its verdict is left in skip, which onDoaResult reads to decide whether to
 * forward the direction angle. The flags and timestamps are plain public fields shared by all
 * callbacks.
 */
package com.alibaba.ailabs.custom.audio.input;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.audioin.recorder.IVADCallback;
import com.alibaba.ailabs.geniesdk.audioin.recorder.IWakeupCallback;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;

public class DeviceStateManager implements
        DeviceController.ConnectionListener,
        DeviceController.MuteListener,
        IVADCallback,
        IWakeupCallback {
    public static DeviceStateManager sInstance;

    public boolean mIsGatewayConnected = true;     // 网关网络连接状态
    public boolean mIsMute;                        // 拾音开关状态

    public long lastWakeupTime; //记录上次被受理的唤醒时间
    public boolean skip;  //规避重复唤醒

    /**
     * Creates the instance once under the class lock; every later call returns that same object.
     */
    public static DeviceStateManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceStateManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceStateManager();
                }
            }
        }
        return sInstance;
    }

    public long lastNetworkErrorTime;

    /**
     * Answers from SystemInfo's network check, not from mIsGatewayConnected, so
     * onConnect/onDisconnect do not change what this returns.
     */
    @Override
    public boolean isConnected() {
        return SystemInfo.isNetworkAvailable();
    }

    @Override
    public void onConnect() {
        mIsGatewayConnected = true;
        // Connect and disconnect both clear queued media unless the bridge reports that music
        // should be cached.
        if (!MediaOutputBridge.getInstance().needCacheMusic()) {
            MediaOutputBridge.getInstance().clean();
        }
    }

    @Override
    public void onDisconnect() {
        mIsGatewayConnected = false;
        LogUtils.w("Gateway is disConnected, clean all media!");
        if (!MediaOutputBridge.getInstance().needCacheMusic()) {
            MediaOutputBridge.getInstance().clean();
        }
    }

    /**
     * The angle reaches the recorder only when unmuted, when the most recent onWakeup did not
     * reject a repeat, and when the network is up; offline it shows the network error instead.
     */
    @Override
    public void onDoaResult(int angle) {
        LogUtils.d("MicArray wakeup angle=" + angle);
        if (mIsMute) {
            LogUtils.w("Sound is mute, skip wakeup led effect!", DeviceStateManager.class);
            return;
        }

        // skip holds the outcome of the latest onWakeup call and stays true until a later wakeup
        // is accepted.
        if (skip) {
            LogUtils.i("Last wakeup may not deal finish, skip this wakeup led effect!", DeviceStateManager.class);
            return;
        }

        if (isConnected()) {
            RecorderManager.getInstance().getRecorder().doa(angle);
        } else {
            DeviceController.getInstance().showNetworkError();
        }
    }

    @Override
    public void onMute() {
        mIsMute = true;
        RecorderManager.getInstance().shutdown();
    }

    @Override
    public void onUnMute() {
        mIsMute = false;
        RecorderManager.getInstance().startup();
    }

    @Override
    public void onVADBegin() {
        RecorderManager.getInstance().getRecorder().vadBegin();
    }

    @Override
    public void onVADEnd() {
        RecorderManager.getInstance().getRecorder().vadEnd(false);
    }

    @Override
    public boolean onWakeup(double confidence, String wakeupWord) {
        if (mIsMute) {
            LogUtils.w("Sound is mute, skip wakeup led effect!", DeviceStateManager.class);
            return false;
        }

        if (!isConnected()) {
            LogUtils.w("Gateway unavailable, skip wakeup!", DeviceStateManager.class);
            return false;
        }

        // The window is measured from the last accepted wakeup, because rejected ones leave
        // lastWakeupTime alone. Example: accepted at 10000, next at 12500 gives cost 2500 and is
        // rejected; one at 13000 gives 3000, not below 3000, so it is accepted. With
        // lastWakeupTime still 0, the first wakeup is accepted.
        long cost = System.currentTimeMillis() - lastWakeupTime;
        if (cost < 3000) {
            LogUtils.i("Last wakeup may not deal finish, skip this wakeup!" + cost, DeviceStateManager.class);
            skip = true;
            return false;
        } else {
            lastWakeupTime = System.currentTimeMillis();
            skip = false;
        }

        LogUtils.d("MicArray onWakeup!confidence=" + confidence + ",wakeupWord=" + wakeupWord,
                DeviceStateManager.class);
        //以固定的置信度和唤醒词上报唤醒
        return RecorderManager.getInstance().getRecorder().wakeup(1.0, "ni hao tian mao");
    }

}
