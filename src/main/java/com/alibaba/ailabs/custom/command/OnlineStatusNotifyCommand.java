/*
 * Forwards the top-level state value as arg1 of a message with what 49 to DeviceController. The
 * command is always marked last and skips the base state check.
 */
package com.alibaba.ailabs.custom.command;

import android.os.Message;

import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务端在线状态通知
 */

public class OnlineStatusNotifyCommand extends Command {

    public int state;

    public OnlineStatusNotifyCommand(JSONObject jsonObject) {
        super(null);
        LogUtils.d(jsonObject.toString());
        setLast(true);
        // getInteger is unboxed into an int, so a missing state key throws from the constructor.
        state = jsonObject.getInteger("state");
    }

    @Override
    public boolean handle(int sessionId) {
        Message msg = DeviceController.getInstance().obtainMessage(49, state, 0);
        DeviceController.getInstance().sendMessage(msg);
        return true;
    }
}
