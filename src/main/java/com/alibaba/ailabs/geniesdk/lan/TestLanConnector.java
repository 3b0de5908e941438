/*
 * Test connector: start logs, then at once delivers one fixed message from client 100 to the
 * listener. The other methods do nothing.
 */
package com.alibaba.ailabs.geniesdk.lan;

import android.util.Log;

public class TestLanConnector implements ILanConnector {

    public IReceiveListener mListener;

    @Override
    public void setReceiveListener(IReceiveListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        Log.e("LanClient", "java is start");
        // setReceiveListener must be called first; with no listener this throws
        // NullPointerException.
        mListener.onClientData(100, "client is coming");
    }

    @Override
    public void stop() {
    }

    @Override
    public void onBroadcastPackageToClient(String packageName, String data) {
    }

    @Override
    public void onSendPackageToClient(String packageName, String data, int cid) {
    }
}
