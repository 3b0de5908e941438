/*
 * Pauses the audio currently playing through MediaOutputBridge, unless the base Command's handle
 * reports that no more work is needed. Before pausing, it hands the bridge logger info built from
 * this command's ids.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * description: 暂停当前媒体类信息播放。
 */
public class PauseCommand extends Command {

    public PauseCommand(JSONObject json) {
        super(json);
        // Priority 1 replaces the value set by the base constructor.
        priority = 1;
    }

    @Override
    public boolean handle(int sessionId) {

        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", PauseCommand.class);

            return true;
        }

        /** set audio logger info **/
        JSONObject loggerInfo = new JSONObject();
        loggerInfo.put("audioType", "mp3");
        loggerInfo.put("commandId", getCommandId());
        loggerInfo.put("traceId", getTraceId());
        loggerInfo.put("asrLogId", getAsrLogId());
        MediaOutputBridge.getInstance().setLoggerInfo(loggerInfo);

        MediaOutputBridge.getInstance().pauseAudioPlaying();

        return true;
    }
}
