package com.yunos.tv.alitvasr;

import android.os.Bundle;
import com.yunos.tv.alitvasr.IAliTVASRCallback;
import com.yunos.tv.alitvasr.IAliTVASRTTSCallback;

// The voice service that NativeService serves to other apps (action com.yunos.tv.alitvasr.service).
interface IAliTVASR {
    void setASRMode(String packageName, int mode);
    void showASRUI(String packageName, boolean show);
    void setAliTVASREnable(String packageName, boolean enable);
    void registerCallback(String packageName, IAliTVASRCallback callback, boolean isLocal);
    void unregisterCallback(String packageName);
    boolean playTTS(String tts);
    boolean playTTSWithCallback(String tts, IAliTVASRTTSCallback callback);
    void stopTTS();
    void setResultMode(String packageName, int mode);
    IBinder getService(int type, in Bundle bundle);
    Bundle onFarDeviceData(in Bundle data);
    Bundle updateAppScene(in Bundle data);
    Bundle clientToAsr(int code, in Bundle data);
}
