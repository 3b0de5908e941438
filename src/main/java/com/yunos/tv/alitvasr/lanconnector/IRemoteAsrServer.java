/*
 * Declares a LAN server's lifecycle and wiring: starting and stopping it, naming its module, and
 * attaching the client-event listener. Its inherited methods send packages out.
 */
package com.yunos.tv.alitvasr.lanconnector;

/**
 * A server that reaches LAN clients: it sends their packages and reports them to the receive
 * listener.
 */
public interface IRemoteAsrServer extends IVCServerDataSendListener {
    void start();

    void stop();

    int getModuleId();

    void setVCServerDataReceiveListener(IVCServerDataReceiveListener listener);
}
