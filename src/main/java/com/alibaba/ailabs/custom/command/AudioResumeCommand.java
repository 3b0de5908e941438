/*
 * Resumes paused audio playback when the system state allows it. It is marked last at
 * construction. handle first applies the base state check and removes pending DeviceController
 * messages with what 41. It resumes through MediaOutputBridge only if the 8 bit of the state is
 * clear.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

public class AudioResumeCommand extends Command {

    public AudioResumeCommand(JSONObject jsonObject) {
        super(jsonObject);
        setLast(true);
    }

    @Override
    public boolean handle(int sessionId) {
        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", AudioResumeCommand.class);
            return true;
        }
        LogUtils.d("removeMessages MSG_AUDIO_RESUME");
        DeviceController.getInstance().removeMessages(41);    // 防止resume消息再次发出
        // This is a bit test, not equality: state 10 has the 8 bit set and skips resuming, while
        // state 2 does not; either way handle returns true.
        if ((SystemState.getInstance().getState() & 8) == 0) {
            // 音频上传日志
            JSONObject transientInfo = new JSONObject();
            transientInfo.put("audioType", "mp3");
            transientInfo.put("commandId", getCommandId());
            transientInfo.put("traceId", getTraceId());
            transientInfo.put("asrLogId", getAsrLogId());
            MediaOutputBridge.getInstance().setLoggerInfo(transientInfo);

            MediaOutputBridge.getInstance().resumeAudioPlaying();
        }
        return true;
    }
}
