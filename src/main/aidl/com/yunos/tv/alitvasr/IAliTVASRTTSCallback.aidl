package com.yunos.tv.alitvasr;

// A client app's TTS callback; VoiceCallback forwards to it.
interface IAliTVASRTTSCallback {
    void onTtsStart(String text);
    void onTtsStop();
    void onException(String code);
}
