/*
 * Handles a heartbeat reply by notifying DeviceController and re-arming its response-timeout
 * message.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.fastjson.JSONObject;

public class HeartbeatCommand extends Command {

    public HeartbeatCommand(JSONObject command) {
        super(command);
    }

    @Override
    public boolean handle(int sessionId) {
        // 41: response timeout, 42: heartbeat responded
        DeviceController.getInstance().removeMessages(41);
        DeviceController.getInstance().sendEmptyMessage(42);
        DeviceController.getInstance().sendEmptyMessageDelayed(41, 1000L);
        return true;
    }
}
