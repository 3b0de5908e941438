package com.yunos.tv.remotecontrol.aidl;

// LAN clients entering, leaving and sending data, reported by an IdcModule.
interface IdcCallback {
    void onClientEnter(int cid);
    void onClientLeave(int cid);
    void onClientData(int cid, in byte[] data);
}
