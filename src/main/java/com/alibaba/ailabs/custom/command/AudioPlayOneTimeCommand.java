/*
 * Plays a single audio clip named in the command payload. The constructor keeps the payload and
 * raises priority. handle runs only once the base state check lets it through. It then clears
 * pending DeviceController messages with what 41 and picks a volume. For alarms it also uploads a
 * trace. It records the logging context on MediaOutputBridge and finally starts one-shot playback.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AudioPlayOneTimeCommand extends Command {
    public JSONObject payload;

    public AudioPlayOneTimeCommand(JSONObject jsonObject) {
        super(jsonObject);
        payload = jsonObject.getJSONObject(CommandKey.payload.name());
        // The base constructor sets priority to 0, so this leaves it at 1.
        priority++;
    }

    @Override
    public boolean handle(int sessionId) {
        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", PauseCommand.class);
            return true;
        }
        LogUtils.d("removeMessages MSG_AUDIO_RESUME");
        DeviceController.getInstance().removeMessages(41);    // 防止resume消息再次发出

        String audioUrl = payload.getString("audioUrl");
        // The stored alarm volume wins; only when it is 0 or negative does the payload's volume
        // apply, e.g. alarm volume 0 and payload volume 35 give 35, and getIntValue yields 0 when
        // that key is absent too.
        int volume = MediaOutputBridge.getInstance().getAlarmVolume();
        if (volume <= 0) {
            volume = payload.getIntValue("volume");
        }

        try {
            if ("alarm".equals(payload.getString("type"))) {
                String extension = payload.getString("extension");
                // extension holds JSON text rather than a nested object, so it is parsed
                // separately; any failure here, such as a missing extension or alarmId, lands in
                // the catch and only skips the trace while playback still proceeds.
                JSONObject extensionObject = JSON.parseObject(extension);
                int alarmId = extensionObject.getInteger("alarmId");

                JSONObject traceObject = new JSONObject();
                JSONObject resultObject = new JSONObject();
                resultObject.put("id", alarmId + "");
                traceObject.put("result", resultObject);

                LogUploader.getInstance().uploadUserTrace("clockTimer", "alarmTrigServer", traceObject);
            }
        } catch (Exception e) {
        }

        // 音频上传日志
        JSONObject transientInfo = new JSONObject();
        transientInfo.put("audioType", "mp3");
        transientInfo.put("commandId", getCommandId());
        transientInfo.put("traceId", getTraceId());
        transientInfo.put("asrLogId", getAsrLogId());
        // Logging context is set before the start call, in the same order as the other audio
        // commands.
        MediaOutputBridge.getInstance().setLoggerInfo(transientInfo);

        AudioController.getInstance().requestAudioFocus();
        MediaOutputBridge.AudioSource source = new MediaOutputBridge.AudioSource();
        source.path = audioUrl;
        source.volume = volume;
        MediaOutputBridge.getInstance().startOneshotAudioPlaying(source);
        return true;
    }
}
