package com.yunos.tv.remotecontrol.aidl;

import com.yunos.tv.remotecontrol.aidl.IdcModule;

// The remote-control server app's service, bound by RemoteASRServer.
interface IdcService {
    IdcModule getModule();
}
