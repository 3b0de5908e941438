/*
 * Runs at priority 2. handle cleans MediaOutputBridge, then sets SystemState to 2, which is not
 * below 2, so later base state checks let commands through.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.fastjson.JSONObject;

public class ExitCommand extends Command {
    public ExitCommand(JSONObject jsonObject) {
        super(jsonObject);
        priority = 2;
    }

    @Override
    public boolean handle(int sessionId) {
        MediaOutputBridge.getInstance().clean();
        SystemState.getInstance().setState(2);
        return true;
    }
}
