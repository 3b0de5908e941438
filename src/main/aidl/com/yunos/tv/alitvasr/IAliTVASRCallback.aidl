package com.yunos.tv.alitvasr;

import android.os.Bundle;

// A client app's callback, registered through IAliTVASR.registerCallback.
interface IAliTVASRCallback {
    String getAppContextData(String data);
    Bundle asrToClient(int id, in Bundle data);
    Bundle getSceneInfo(in Bundle data);
    Map handleASRCommand(in Bundle asr);
    void onASRStatusUpdate(in Bundle status);
}
