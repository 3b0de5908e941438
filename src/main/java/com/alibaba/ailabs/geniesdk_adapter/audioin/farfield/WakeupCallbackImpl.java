package com.alibaba.ailabs.geniesdk_adapter.audioin.farfield;

import com.alibaba.ailabs.custom.core.CloudEventSender;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.geniesdk.audioin.recorder.IWakeupCallback;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;

public class WakeupCallbackImpl implements IWakeupCallback {

    @Override
    public boolean onWakeup(double score, String keyword) {
        LogUtils.d("WakeupCallbackImpl->onWakeup is called");
        // If the cloud wakeUp call returns false, the current recorder's VAD is ended and the
        // wakeup is rejected. The score and keyword are not used.
        if (!CloudEventSender.getInstance().wakeUp()) {
             RecorderManager.getInstance().getRecorder().vadEnd(true);
            return false;
        }
        return true;
    }

    @Override
    public void onDoaResult(int doa) {
    }
}
