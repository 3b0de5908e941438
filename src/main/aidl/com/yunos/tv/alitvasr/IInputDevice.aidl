package com.yunos.tv.alitvasr;

// A client app's audio input, served by ThirdRecorder (IAliTVASR.getService).
interface IInputDevice {
    int onFeed(in byte[] data, int size);
    int onStartRecord(int type);
    int onStopRecord();
    void onVolume(int vol);
    int onError(int error);
    void onStream(String result, boolean isLast, boolean isError);
}
