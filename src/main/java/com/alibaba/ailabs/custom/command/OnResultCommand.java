/*
 * Skips base envelope parsing; only commandName and isLast are read, attachmentCount is 0 and
 * other fields stay null.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.fastjson.JSONObject;

public class OnResultCommand extends Command {

    public OnResultCommand(JSONObject jsonObject) {
        super(null);
        this.setAttachmentCount(0);
        this.setCommandName(jsonObject.getString(CommandKey.commandName.name()));
        this.setLast(jsonObject.getBooleanValue(CommandKey.isLast.name()));
    }

}
