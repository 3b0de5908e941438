package com.alibaba.ailabs.geniesdk.status;

/**
 * @desc used to notify system status (wifi, bt, speaker, power, and so on) to the native layer.
 */
public class StatusManager {

    /**
     * Receives only non-null payloads from statusChange.
     */
    public NativeStatusMgr mNativeMgr = new NativeStatusMgr();

    public static final int NOTIFY_WIFI_STATUS = 101;

    public static final int NOTIFY_BLUETOOTH_STATUS = 102;

    public static final int NOTIFY_SPEAKER_STATUS = 103;

    public static final int NOTIFY_POWER_STATUS = 104;

    public static final int NOTIFY_SYSTEM_STATUS = 105;

    public static final int NOTIFY_PLAYER_STATUS = 108;


    /**
     * A null payload is dropped without notice. This lets collectors that failed and returned null
     * be passed straight in.
     */
    public void statusChange(int status, Object obj, boolean isSync) {
        if(obj != null) mNativeMgr.statusChange(status, obj, isSync);
    }
}
