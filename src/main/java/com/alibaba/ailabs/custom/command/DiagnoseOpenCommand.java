/*
 * Sets SystemState to 1 and runs the startras command through SystemInfo, without the base state
 * check. Because 1 is below 2, later commands that call super.handle return early.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSONObject;

public class DiagnoseOpenCommand extends Command {

    public DiagnoseOpenCommand(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public boolean handle(int sessionId) {
        SystemState.getInstance().setState(1);
        LogUtils.w("DiagnoseOpenCommand no need do deal operation!");
        SystemInfo.executeCmd("startras");
        return true;
    }
}
