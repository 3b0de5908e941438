/*
 * Puts the device to sleep when a standby command arrives. Audio output is told to sleep, the
 * system state is set to 1, and DeviceController is sent message 27.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * IoT下发的待机命令, 现阶段收到后直接调用HW待机api进入休眠.
 */
public class SleepCommand extends Command {

    public SleepCommand(JSONObject command) {
        super(command);
    }

    @Override
    public boolean handle(int sessionId) {

        MediaOutputBridge.getInstance().sleep();
        LogUtils.i("Device is ready to sleep ,do hw sleep!");
        SystemState.getInstance().setState(1);
        DeviceController.getInstance().sendEmptyMessage(27);
        LogUtils.d(">>>> need notify gateway");
        return true;
    }
}
