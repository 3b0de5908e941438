/*
 * start and stop bound the connector's life; in between, data goes to every client by broadcast or
 * to a single client chosen by cid.
 */
package com.alibaba.ailabs.geniesdk.lan;

/**
 * Carries packages between the core and LAN clients; what the clients send comes back through the
 * receive listener.
 */
public interface ILanConnector {
    void setReceiveListener(IReceiveListener listener);

    void onBroadcastPackageToClient(String packageName, String data);

    void onSendPackageToClient(String packageName, String data, int cid);

    void start();

    void stop();
}
