/*
 * Plays one of a fixed set of raw prompt sounds, chosen by the integer index in the payload.
 * handle returns early when the base Command reports nothing more to do. Otherwise it removes
 * pending DeviceController messages with code 41, requests audio focus and starts the selected
 * prompt through MediaOutputBridge. Every path returns true, and an index with no matching case
 * falls back to the system_ready sound.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * description: 播放语音提示
 */
public class PromptCommand extends Command {

    /**
     * Payload object read under the literal key "payload"; handle takes the prompt index from it.
     */
    public JSONObject payload;

    public PromptCommand(JSONObject json) {
        super(json);
        payload = json.getJSONObject("payload");
        // Adds one to whatever priority the base constructor assigned, while the other commands
        // here set an absolute value.
        priority += 1;
    }

    @Override
    public boolean handle(int sessionId) {

        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", PauseCommand.class);
            return true;
        }
        
        LogUtils.d("removeMessages MSG_AUDIO_RESUME");
        DeviceController.getInstance().removeMessages(41);

        /** play Message **/
        int index = payload.getIntValue("index");

        /** set audio logger info **/
        JSONObject loggerInfo = new JSONObject();
        loggerInfo.put("audioType", "prompt");
        loggerInfo.put("index", index);
        loggerInfo.put("commandId", getCommandId());
        loggerInfo.put("traceId", getTraceId());
        loggerInfo.put("asrLogId", getAsrLogId());

        AudioController.getInstance().requestAudioFocus();

        // The index is reduced modulo 13, so 14 plays feedback_01, and 13 or 0 fall to the
        // default. fastjson's getIntValue yields 0 for a missing key, which also reaches the
        // default. A negative index keeps its sign in Java, so -1 gives -1 and uses the default
        // too.
        switch (index % 13) {
            case 1:
                // Each case looks up the raw resource id by name in the com.alibaba.ailabs.custom
                // package at play time and passes -1 as the second argument.
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_01"), -1);
                break;
            case 2:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_02"), -1);
                break;
            case 3:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_03"), -1);
                break;

            case 6:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "network_connected"), -1);
                break;
            case 7:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "network_error"), -1);
                break;
            case 4:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "bt_disconnect"), -1);
                break;
            case 5:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "bt_fail"), -1);
                break;
            case 10:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "server_disconnect"), -1);
                break;
            case 8:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "pair_start"), -1);
                break;
            case 9:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "pair_success"), -1);
                break;
            case 11:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "system_ready"), -1);
                break;
            case 12:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "wifi_password_error"), -1);
                break;
            // Covers remainder 0 and every negative remainder, and plays the same sound as case
            // 11.
            default:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "system_ready"), -1);
                break;
        }

        return true;
    }
}
