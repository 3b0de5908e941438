/*
 * Base for every parsed command. The constructor copies the common envelope fields out of the JSON
 * object. handle provides the shared state gate that subclasses call first. Subclasses pass the
 * same JSON to this constructor and only afterwards adjust priority, isLast or read their own
 * payload, so anything set here can be overridden.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.StringUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * 指令基类
 */

public class Command {

    public boolean isLast;
    public String commandDomain;
    public String commandId;
    public String commandType;
    public String requestId;
    public String traceId;
    public String uuid;
    public String asrLogId;
    public int attachmentCount;

    /**
     * Stays empty when the command is built from a null JSON object.
     */
    public String rawJson = "";

    public String commandName;
    public int priority;

    public Command(JSONObject jsonObject) {
        priority = 0;   // 默认优先级为0
        // A null object leaves every field except priority at its default (null strings, 0 and
        // false); OnResultCommand and OnlineStatusNotifyCommand pass null and fill fields
        // themselves.
        if (jsonObject == null) {
            return;
        }

        setRawJson(jsonObject.toString());

        setCommandDomain(jsonObject.getString(CommandKey.commandDomain.name()));

        setCommandName(jsonObject.getString(CommandKey.commandName.name()));

        setCommandId(jsonObject.getString(CommandKey.commandId.name()));

        // fastjson's getString returns null for absent keys and getIntValue/getBooleanValue return
        // 0/false, so missing envelope fields never throw here.
        String commandType = jsonObject.getString(CommandKey.commandType.name());
        setCommandType(commandType);

        setRequestId(jsonObject.getString(CommandKey.requestId.name()));

        setTraceId(jsonObject.getString(CommandKey.traceId.name()));

        setAsrLogId(jsonObject.getString(CommandKey.asrLogId.name()));

        setUuid(jsonObject.getString(CommandKey.uuid.name()));

        setAttachmentCount(jsonObject.getIntValue(CommandKey.attachmentCount.name()));

        // A push command is always marked last whatever its isLast field says; for other types a
        // missing isLast gives false.
        if (StringUtil.isNotEmpty(commandType) && commandType.equals("push")) {
            LogUtils.i("It is push command, setLast to true!");
            setLast(true);
        } else {
            setLast(jsonObject.getBooleanValue(CommandKey.isLast.name()));
        }
    }

    /**
     * 处理该指令。基类仅在系统状态小于2时返回true，子类据此跳过后续处理。
     * @param sessionId the command's session id (CoreDevice passes it)
     * @return 系统状态是否小于2
     */
    public boolean handle(int sessionId) {
        LogUtils.d("super deal get state=" + SystemState.getInstance().getState());
        return SystemState.getInstance().getState() < 2;
    }

    public void setCommandName(String name) {
        commandName = name;
    }

    public void setCommandDomain(String commandDomain) {
        this.commandDomain = commandDomain;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setUuid(String uuid) {
        // Every call also sets the LogUploader extra tag, so constructing any command from JSON
        // updates that tag, even when uuid is null.
        LogUploader.getInstance().setExtraTag(uuid);
        this.uuid = uuid;
    }


    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setAsrLogId(String asrLogId) {
        this.asrLogId = asrLogId;
    }

    public void setAttachmentCount(int attachCount) {
        this.attachmentCount = attachCount;
    }

    public boolean isLast() {
        return isLast;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getAsrLogId() {
        return asrLogId;
    }

    public String getCommandName() {
        return commandName;
    }

    public int getPriority() {
        return priority;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
