/*
 * Shared keys, broadcast action names, package names, spoken device-control phrases and timing
 * values used across the SDK. None of them carries logic.
 */
package com.alibaba.ailabs.custom.core;

public class Constants {
    /**
     * A generic key for passing a package name, for example as an extra or map entry.
     */
    public static final String KEY = "packageName";

    public static final String PACKAGE_CIBN = "com.cibn.tv";
    public static final String PACKAGE_METV = "com.qclive.tv";

    /**
     * The ACTION values are plain custom strings. A sender and a receiver must use exactly the
     * same text to match.
     */
    public static final String ACTION_TTS_START="ACTION.tts_start";
    public static final String ACTION_TTS_STOP="ACTION.tts_stop";
    public static final String ACTION_SHOW_QRCODE="ACTION.showQrCode";
    public static final String ACTION_REMOTE_RAW_EVENT="ACTION.remote_raw_event";
    public static final String ACTION_STOP_ACTIVITY="ACTION.stop_activity";
    public static final String ACTION_BIND_USER="ACTION.bindUser";

    public static final String ACTION_SHOW_XIAMI_H5="ACTION.show.xiami.h5";

    public static final String ORANGE_DEFALUT_NAMESPACE = "AliGenieSDK_update";

    /**
     * Chinese phrases for standby, sleep, shutdown, screen off, screen on, TV off and TV on. They
     * are text values, so any edit changes the exact phrase.
     */
    public static final String COMMAND_SUSPEND = "待机";
    public static final String COMMAND_SLEEP = "休眠";
    public static final String COMMAND_SHUTDOWN = "关机"; //关机
    public static final String COMMAND_CLOSE_SCREEN = "关闭屏幕";
    public static final String COMMAND_OPEN_SCREEN = "打开屏幕";
    public static final String COMMAND_CLOSE_TV = "关闭电视";
    public static final String COMMAND_OPEN_TV = "打开电视";

    public static final String QRCODE_KEY = "__qrcode_key";

    public static final String XIAMI_ID_KEY = "xiami_h5_id";

    public static final String ALIGENIE_PROTOCOL_URL = "http://terms.example/legal-agreement/terms/user_agreement.html";

    /**
     * The property name is in the persist namespace, so by Android convention its value survives a
     * reboot.
     */
    public static final String PROPERTY_CONFIRM_LICENSE = "persist.sys.aligenie.confirm";

    public static final String ACTION_KEY_INSTALL_APP = "alibaba.ailabs.genisdk.android.install.missapp";

    /**
     * 1000 × 60 × 60 × 6 = 21,600,000 ms, which is six hours and fits in an int.
     */
    public static final int ORANGE_FETCH_CONFIG_INTERVAL = 1000 * 60 * 60 * 6; // 6 hours
}
