/*
 * Plays a TTS reply for a session, either from a synthesized file produced by TtsManager or, with
 * a third-party engine, from a path or the reply text. With the built-in engine, handle polls
 * TtsManager for the file. If none arrives, it reports a timeout and stops TTS. It deletes the
 * file when the base Command says no further work is needed. After playback starts, it tells
 * MediaOutputBridge whether a spoken answer is expected.
 */
package com.alibaba.ailabs.custom.command;

import android.text.TextUtils;

import com.alibaba.ailabs.custom.audio.IMediaOutputListener;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.audio.TtsManager;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.StringUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.fastjson.JSONObject;

/**
 * 合成的TTS到本地，播放
 *
 */
public class TtsCommand extends Command {
    public String ttsPath;

    public boolean expectSpeech = false;
    public boolean needFeedback = false;
    public String nluReplyText;
    public String wakeupType;


    public TtsCommand(JSONObject json) {
        super(json);
        priority = 1;
        // Any exception, including unboxing a missing boolean, stops parsing at that field and
        // leaves it and every later field at its default.
        try {
            JSONObject payload = json.getJSONObject(CommandKey.payload.name());
            expectSpeech = payload.getBoolean("expectSpeech");
            nluReplyText = payload.getString("nluReplyText");
            wakeupType = payload.getString("wakeupType");
            needFeedback = payload.getBoolean("needFeedback");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Received command is not json format!");
        }
    }


    @Override
    public boolean handle(int sessionId) {
    	LogUtils.d("removeMessages MSG_AUDIO_RESUME");       
        DeviceController.getInstance().removeMessages(41);
    	
        if (!TtsManager.getInstance().useThirdPartyTtsEngine()) {
            // With zero attachments no polling happens and ttsPath keeps its current value, which
            // leads to the timeout path below when that value is empty.
            if (getAttachmentCount() != 0) {
                /** try get attachment */
                int i = 0;
                // Up to 500 tries with 20 ms sleeps wait roughly 10 seconds for the file path.
                while (i < 500) {
                    ttsPath = TtsManager.getInstance().getTtsPath(sessionId);
                    if(StringUtil.isNotEmpty(ttsPath)) {
                        break;
                    }

                    try {
                        Thread.sleep(20);
                        LogUtils.d("waiting to get Attachment..."); 
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(StringUtil.isEmpty(ttsPath)) {
                LogUtils.e("Cannot get attachment, skip deal command!", TtsCommand.class);

                IMediaOutputListener mediaOutputListener= MediaOutputBridge.getInstance().getMediaOutputListener();
                if( mediaOutputListener!= null) {
                    mediaOutputListener.onTtsTimeout();
                }
                AiLabsCore.getInstance(SystemInfo.getContext()).stopTts(4);
                return true;
            }

            // The base check runs only after the file exists, so a command that needs no further
            // work can still delete its synthesized file.
            if (super.handle(sessionId)) {
                LogUtils.d("no need deal further!", TtsCommand.class); 
                FileUtil.deleteFile(ttsPath);
                return true;
            }
        } else {
            ttsPath = TtsManager.getInstance().getTtsPath(sessionId);
            // With a third-party engine a missing path falls back to the reply text, and the base
            // check is not consulted.
            if (TextUtils.isEmpty(ttsPath)) ttsPath = nluReplyText;
        }


        /** set audio logger info */
        JSONObject loggerInfo = new JSONObject();
        loggerInfo.put("audioType", "tts");
        loggerInfo.put("commandId", getCommandId());
        loggerInfo.put("traceId", getTraceId());
        loggerInfo.put("asrLogId", getAsrLogId());
        MediaOutputBridge.getInstance().setLoggerInfo(loggerInfo);
        ControlManager.getInstance().setCurrentControl(sessionId);
        MediaOutputBridge.getInstance().startTTSPlaying(ttsPath);


        if (expectSpeech) {
            MediaOutputBridge.getInstance().setExpectSpeech(true, needFeedback, nluReplyText, wakeupType);
        } else {
            // When no speech is expected, the reply text is blanked and the wakeup type is passed
            // as "press".
            MediaOutputBridge.getInstance().setExpectSpeech(false, needFeedback, "", "press");
        }


        return true;
    }
    


}
