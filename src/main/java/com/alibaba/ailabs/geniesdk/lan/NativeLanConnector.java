/*
 * Bridges a Java ILanConnector to native code. The constructor makes this object the wrapped
 * connector's receive listener, so client data, enter and leave events reach the native methods.
 * Start, stop and send calls pass straight through to the wrapped connector.
 */
package com.alibaba.ailabs.geniesdk.lan;

public class NativeLanConnector implements ILanConnector, IReceiveListener {

    public ILanConnector mConnector;
    public long mNative;

    public NativeLanConnector(ILanConnector connector) {
        mConnector = connector;
        // A null connector throws NullPointerException here.
        mConnector.setReceiveListener(this);
    }

    /**
     * Ignored, because the constructor already set this bridge as the wrapped connector's listener
     * and that link is kept.
     */
    @Override
    public void setReceiveListener(IReceiveListener listener) {
        // DO NOTHING
    }

    @Override
    public void onBroadcastPackageToClient(String packageName, String data) {
        mConnector.onBroadcastPackageToClient(packageName, data);
    }

    @Override
    public void onSendPackageToClient(String packageName, String data, int cid) {
        mConnector.onSendPackageToClient(packageName, data, cid);
    }

    @Override
    public void start() {
        mConnector.start();
    }

    @Override
    public void stop() {
        mConnector.stop();
    }

    @Override
    public native void onClientData(int from, String data);
    @Override
    public native void onClientEnter(int from);
    @Override
    public native void onClientLeave(int from);
}
