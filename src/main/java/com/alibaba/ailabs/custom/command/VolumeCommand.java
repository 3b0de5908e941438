/*
 * Sets the device volume from the payload and uploads a user trace of the new value, unless the
 * base Command reports that nothing more is needed.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * description: 调节音量
 */
public class VolumeCommand extends Command {

    public int volume;

    public VolumeCommand(JSONObject json) {
        super(json);
        try {
            priority = 1;
            JSONObject payload = json.getJSONObject(CommandKey.payload.name());
            // A missing volume key reads as 0 through getIntValue; a missing payload throws inside
            // the try, which also leaves volume at its default of 0.
            volume = payload.getIntValue("volume");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Received command is not json format!");
        }
    }

    @Override
    public boolean handle(int sessionId) {

        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", PauseCommand.class);

            return true;
        }

        AudioController.getInstance().setVolume(volume);

        JSONObject info = new JSONObject();
        // The volume is sent as a string under result, alongside the command id.
        info.put("result", String.valueOf(volume));
        info.put("commandId", getCommandId());
        LogUploader.getInstance().uploadUserTrace("ASR", "volValue", info);

        return true;
    }
}
