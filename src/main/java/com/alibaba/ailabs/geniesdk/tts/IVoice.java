/*
 * Text-to-speech entry point: a started request is stopped later by the id that playVoice
 * returned.
 */
package com.alibaba.ailabs.geniesdk.tts;

public interface IVoice {
    /**
     * Returns the request id, or -1 when nothing was started.
     */
    int playVoice(String ttsContent, VoiceCallback voiceCallback);

    void stopVoice(int id);
}
