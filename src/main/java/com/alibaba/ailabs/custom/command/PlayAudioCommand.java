/*
 * Starts playback of the audioUrl from the command payload through the shared MediaOutputBridge.
 * The constructor extracts the URL and sets priority to 1 for Messenger audio. handle defers to
 * the base Command first. It then sets the sound page type, removes pending DeviceController
 * messages with code 41, records logger info, takes audio focus and marks this session as the
 * current control before playing. The whole payload is stored on the bridge as media info after
 * playback starts.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.bean.AppContextType;
import com.alibaba.ailabs.custom.core.AliGenieSDK;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSONObject;

/**
 * description: 播放audioUrl
 */
public class PlayAudioCommand extends Command {

    public String audioUrl;
    /**
     * Reset to false in the constructor, so handle takes the stop-then-start path unless a caller
     * sets this public field afterward.
     */
    public boolean oneshot = false;//是否启用

    public JSONObject mediaInfo;


    public PlayAudioCommand(JSONObject json) {
        super(json);
        mediaInfo = json.getJSONObject(CommandKey.payload.name());
        setAudioUrl(mediaInfo.getString("audioUrl"));

        String audioSource = mediaInfo.getString("audioSource");
        if ("Messenger".equals(audioSource)) {
            // Any other audioSource, including a missing one, keeps the priority set by the base
            // constructor.
            priority = 1;
        }

        oneshot = false;
    }

    @Override
    public boolean handle(int sessionId) {
        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", PlayAudioCommand.class);
            return true;
        }


        LogUtils.d("removeMessages MSG_AUDIO_RESUME");        
        AliGenieSDK.getInstance(SystemInfo.getContext()).setSoundType(AppContextType.SoundPageType.SOUND_PAGE_TYPE_RESULT_MUSIC.getType());


        /** remove resume 事件 **/
        DeviceController.getInstance().removeMessages(41);

        /** set audio logger info **/
        JSONObject loggerInfo = new JSONObject();
        loggerInfo.put("audioType", "mp3");
        loggerInfo.put("commandId", getCommandId());
        loggerInfo.put("traceId", getTraceId());
        loggerInfo.put("asrLogId", getAsrLogId());
        MediaOutputBridge.getInstance().setLoggerInfo(loggerInfo);

        AudioController.getInstance().requestAudioFocus();
        // Records sessionId as the current control before any playback call, so the control state
        // already matches when the audio starts.
        ControlManager.getInstance().setCurrentControl(sessionId);
        if (oneshot) {
            MediaOutputBridge.getInstance().stopOneshotAudioPlaying();
            MediaOutputBridge.getInstance().startOneshotAudioPlaying(audioUrl);
        } else {
            /** 用户主动发起的播放，先停后播 **/
            MediaOutputBridge.getInstance().stopAudioPlaying();
            MediaOutputBridge.getInstance().startAudioPlaying(audioUrl);
        }

        MediaOutputBridge.getInstance().setMediaInfo(mediaInfo);

        return true;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
