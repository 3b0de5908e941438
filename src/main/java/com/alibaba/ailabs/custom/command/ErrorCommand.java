/*
 * Keeps errorCode and errorMsg from the payload. handle skips the base state check and always
 * posts an empty message with what 42 to DeviceController. Error code 401 adds only a warning log.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务端返回的错误指令
 */
public class ErrorCommand extends Command {

    public int errorCode;
    public String errorMessage;

    public ErrorCommand(JSONObject jsonObject) {
        super(jsonObject);
        errorCode = jsonObject.getJSONObject(CommandKey.payload.name()).getIntValue("errorCode");
        errorMessage = jsonObject.getJSONObject(CommandKey.payload.name()).getString("errorMsg");
    }

    @Override
    public boolean handle(int sessionId) {
        DeviceController.getInstance().sendEmptyMessage(42);

        if(errorCode == 401){
            LogUtils.w("account unbinded, now register as a guest");
        }
        return true;
    }

}
