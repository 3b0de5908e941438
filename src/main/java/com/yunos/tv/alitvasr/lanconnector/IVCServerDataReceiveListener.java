/*
 * Declares the callbacks for LAN client events: a connection change with the current client count,
 * and a package received from a client id.
 */
package com.yunos.tv.alitvasr.lanconnector;

/**
 * Receives the remote ASR server's client events. state is CLIENT_ONLINE (1) or CLIENT_OFFLINE (0).
 */
public interface IVCServerDataReceiveListener {
    void onClientStateChanged(int cid, int state, int clientCount);

    void onReceivePackageFromClient(byte[] data, int cid);
}
