package com.alibaba.ailabs.geniesdk.status;

import com.alibaba.ailabs.geniesdk.AiLabsCore;

/**
 * Stand-in for the native status manager: each status change is recorded by the AiLabsCore
 * stand-in.
 */
public class NativeStatusMgr {

    public void statusChange(int status, Object obj, boolean isSync) {
        AiLabsCore core = AiLabsCore.getInstance();
        if (core != null) {
            core.record("statusChange", status, obj, isSync);
        }
    }
}
