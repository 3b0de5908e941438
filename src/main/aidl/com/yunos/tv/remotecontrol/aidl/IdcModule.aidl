package com.yunos.tv.remotecontrol.aidl;

import com.yunos.tv.remotecontrol.aidl.IdcCallback;
import com.yunos.tv.remotecontrol.packet.ModuleListener;

// One module of the remote-control server: sends packets to its LAN clients.
interface IdcModule {
    void setConfig(String moduleName, int versionCode);
    void registerCallback(IdcCallback callback);
    void refresh();
    boolean isReady();
    void broadcastPacket(ModuleListener packet);
    void sendPacket(ModuleListener packet, int clientId);
}
