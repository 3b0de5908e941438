/*
 * Reads the mute flag from a command's payload and applies it to audio output.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONObject;

public class MuteCommand extends Command {

    public boolean mute;

    public MuteCommand(JSONObject command) {
        super(command);
        // A missing payload or a missing isMute value throws here and is caught, leaving mute
        // false, so handle then unmutes.
        try {
            JSONObject payload = command.getJSONObject(CommandKey.payload.name());
            mute = payload.getBoolean("isMute");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Received command is not json format!");
        }
    }

    /**
     * Mutes or unmutes the music stream; unmuting also resumes suspended audio. Both paths set
     * state 2.
     */
    @Override
    public boolean handle(int sessionId) {
        // The base Command handling runs first; the other commands in this package do not call it.
        super.handle(sessionId);
        AudioController.getInstance().setMute(mute);
        if (mute) {
            LogUtils.i("Received setMute command isMute!");
        } else {
            MediaOutputBridge.getInstance().resumeAudioPlaying();
        }
        SystemState.getInstance().setState(2);
        return true;
    }
}
