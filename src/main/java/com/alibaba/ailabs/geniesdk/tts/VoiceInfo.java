/*
 * Pairs a TTS request's text with its callback; the request id is set afterwards with
 * setRequestId.
 */
package com.alibaba.ailabs.geniesdk.tts;

/**
 * One TTS request: its text, its callback and the id the core gave it.
 */
public class VoiceInfo {
    public String mTtsContent;
    public VoiceCallback mVoiceCallback;
    /**
     * Stays 0 until setRequestId is called.
     */
    public int mRequestId;

    public VoiceInfo(String ttsContent, VoiceCallback voiceCallback) {
        // Text and callback are stored as given, null included.
        mTtsContent = ttsContent;
        mVoiceCallback = voiceCallback;
    }

    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public VoiceCallback getVoiceCallback() {
        return mVoiceCallback;
    }

    public String getTtsContent() {
        return mTtsContent;
    }
}
