/*
 * Each of the three forwards checks mCallback for null and swallows RemoteException, so TTS
 * progress never throws into the code that reports it.
 */
package com.alibaba.ailabs.geniesdk.tts;

import android.os.RemoteException;

import com.yunos.tv.alitvasr.IAliTVASRTTSCallback;

/**
 * Passes a TTS request's progress to the client's binder callback, if it gave one. A client that
 * has gone away is only logged.
 */
public class VoiceCallback {

    /**
     * May be null; it is public and can be reassigned, so every forward checks it again.
     */
    public IAliTVASRTTSCallback mCallback;

    public VoiceCallback(IAliTVASRTTSCallback callback) {
        mCallback = callback;
    }

    public void onTtsStart(String text) {
        try {
            // The binder throws RemoteException when the calling process has died or the
            // transaction fails.
            if (mCallback != null) mCallback.onTtsStart(text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onTtsStop() {
        try {
            if (mCallback != null) mCallback.onTtsStop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onException(String code) {
        try {
            if (mCallback != null) mCallback.onException(code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
