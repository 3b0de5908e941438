/*
 * Seeks the current audio on MediaOutputBridge to a time taken from the payload, either relative
 * to the current position or absolute.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

public class AudioSeekCommand extends Command {

    public String seekMode;
    public int seekTime;

    public AudioSeekCommand(JSONObject jsonObject) {
        super(jsonObject);
        // If the payload is missing, the exception is caught and the fields keep their defaults,
        // seekTime 0 and seekMode null, which handle turns into an absolute seek to 0.
        try {
            JSONObject payloadObj = jsonObject.getJSONObject(CommandKey.payload.name());
            seekTime = payloadObj.getIntValue("time");
            seekMode = payloadObj.getString("seekMode");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Received command is not json format!");
        }
        setLast(true);
    }

    @Override
    public boolean handle(int sessionId) {
        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", AudioSeekCommand.class);
            return true;
        }
        // Only the exact string relative selects relative seeking; any other mode, including null,
        // seeks absolutely.
        if ("relative".equals(seekMode)) {
            MediaOutputBridge.getInstance().seekAudioPlaying(seekTime, true);
        } else {
            MediaOutputBridge.getInstance().seekAudioPlaying(seekTime, false);
        }
        return true;
    }
}
