/*
 * Silences every output source once the base state check passes. Main playback is suspended
 * through MediaOutputBridge, while alarm, one-shot and TTS playback are stopped outright. The
 * constructor fixes priority at 2.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

public class AudioSuspendCommand extends Command {
    public AudioSuspendCommand(JSONObject data) {
        super(data);
        priority = 2;
    }

    @Override
    public boolean handle(int sessionId) {
        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", AudioSuspendCommand.class);
            return true;
        }

        JSONObject transientInfo = new JSONObject();
        transientInfo.put("audioType", "mp3");
        transientInfo.put("commandId", getCommandId());
        transientInfo.put("traceId", getTraceId());
        transientInfo.put("asrLogId", getAsrLogId());
        // Logging context is recorded before the suspend and stop calls, in the same order as the
        // other audio commands.
        MediaOutputBridge.getInstance().setLoggerInfo(transientInfo);

        MediaOutputBridge.getInstance().suspendAudioPlaying();
        MediaOutputBridge.getInstance().stopAlarmPlaying();
        MediaOutputBridge.getInstance().stopOneshotAudioPlaying();
        MediaOutputBridge.getInstance().stopTTSPlaying();
        return true;
    }

}
