/*
 * Declares sending a package, tagged with an asrName, to every client or to one client id.
 */
package com.yunos.tv.alitvasr.lanconnector;

public interface IVCServerDataSendListener {
    void onBroadcastPackageToClient(String asrName, byte[] data);

    void onSendPackageToClient(String asrName, byte[] data, int clientId);
}
