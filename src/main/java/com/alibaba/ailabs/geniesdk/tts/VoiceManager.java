/*
 * Tracks at most one TTS request at a time and relays the core engine's status reports to that
 * request's callback. playVoice first ends any request still playing, then asks AiLabsCore to play
 * the text and stores the returned id with the callback in mVoiceInfo. onTtsStatus maps player
 * status codes to onTtsStart, onTtsEnd or onTtsError. Those three ignore ids that don't match the
 * stored request, and end or error clears it.
 */
package com.alibaba.ailabs.geniesdk.tts;

import android.util.Log;

import com.alibaba.ailabs.geniesdk.AiLabsCore;

public class VoiceManager implements IVoice {
    public static final String TAG = "VoiceManager";
    public static final int PLAY_STATUS_PREPARED = 0;
    public static final int PLAY_STATUS_PLAYING = 1;
    public static final int PLAY_STATUS_COMPLETE = 6;
    public static final int PLAY_STATUS_STOP = 8;

    /**
     * The request currently playing, or null when idle; cleared by onEnd, onTtsEnd and onTtsError.
     */
    public VoiceInfo mVoiceInfo = null;

    public VoiceManager() {

    }

    /**
     * Stops the current request in the core and clears it; isCallback decides whether its callback
     * hears about it, and isError picks onException("1") over onTtsStop. If there is no request or
     * AiLabsCore is not initialised nothing happens, and mVoiceInfo is left as it was.
     */
    private void onEnd(boolean isError, boolean isCallback) {
        VoiceInfo info = mVoiceInfo;
        AiLabsCore instance = AiLabsCore.getInstance();
        if (info != null && instance != null) {
            instance.stopTts(info.getRequestId());
            mVoiceInfo = null;
            if (isCallback) {
                VoiceCallback voiceCallback = info.getVoiceCallback();
                if (voiceCallback != null) {
                    if (isError) {
                        voiceCallback.onException(String.valueOf(1));
                    } else {
                        voiceCallback.onTtsStop();
                    }
                }
            }
        }
    }

    /**
     * A stale id from an earlier, already replaced request does not match and is ignored.
     */
    public void onTtsEnd(int id) {
        VoiceInfo info = mVoiceInfo;
        if (info != null && id == info.getRequestId()) {
            VoiceCallback voiceCallback = info.getVoiceCallback();
            if (voiceCallback != null) {
                voiceCallback.onTtsStop();
            }
            mVoiceInfo = null;
        }
    }

    public void onTtsError(int id) {
        VoiceInfo info = mVoiceInfo;
        if (info != null && id == info.getRequestId()) {
            VoiceCallback voiceCallback = info.getVoiceCallback();
            if (voiceCallback != null) {
                voiceCallback.onException(String.valueOf(1));
            }
            mVoiceInfo = null;
        }
    }

    public void onTtsStart(int id) {
        VoiceInfo info = mVoiceInfo;
        if (info != null && id == info.getRequestId()) {
            VoiceCallback voiceCallback = info.getVoiceCallback();
            if (voiceCallback != null) {
                voiceCallback.onTtsStart(info.getTtsContent());
            }
        }
    }

    /**
     * Status 0 or 1 leads to onTtsStart, 6 or 8 to onTtsEnd, and any other value to onTtsError;
     * e.g. status 6 for the current id calls onTtsStop and clears mVoiceInfo. Nothing is done
     * while idle.
     */
    public void onTtsStatus(int id, int status) {
        VoiceInfo info = mVoiceInfo;
        if (info != null) {
            // An id of -1 stands for whatever request is current; NativeUIManager passes -1
            // because its notifications carry no request id.
            if (id == -1) {
                id = info.getRequestId();
            }
            switch (status) {
                // The player reports a TTS that starts as playing (1).
                case PLAY_STATUS_PREPARED:
                case PLAY_STATUS_PLAYING: {
                    onTtsStart(id);
                    break;
                }
                case PLAY_STATUS_COMPLETE:
                case PLAY_STATUS_STOP: {
                    onTtsEnd(id);
                    break;
                }
                default: {
                    onTtsError(id);
                }
            }
            Log.e(TAG, "onTtsStatus id= " + id + " status = " + status);
        }
    }

    @Override
    public int playVoice(String ttsContent, VoiceCallback voiceCallback) {
        // A new request preempts the old one, whose callback receives onException rather than
        // onTtsStop.
        onEnd(true, true);
        int id = -1;
        AiLabsCore instance = AiLabsCore.getInstance();
        if (instance == null) {
            Log.e("geniesdk", "AiLabsCore has not init!");
        } else {
            id = instance.playTts(ttsContent, false);
            // playTts returning -1 means nothing started; the -1 is returned and no request is
            // recorded.
            if (id != -1) {
                VoiceInfo info = new VoiceInfo(ttsContent, voiceCallback);
                info.setRequestId(id);
                mVoiceInfo = info;
            }
        }
        return id;
    }

    @Override
    public void stopVoice(int id) {
        // Ends whatever request is current without notifying its callback; the id argument is not
        // consulted.
        onEnd(false, false);
    }
}
