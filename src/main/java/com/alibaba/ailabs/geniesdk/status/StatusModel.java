/*
 * Groups plain data holders, one for each reported status kind, together with int codes for their
 * status fields. SystemStatusUtis fills the holders from system services and passes them to
 * StatusManager. The holders have only public fields, which stay 0, false or null until filled.
 */
package com.alibaba.ailabs.geniesdk.status;

/**
 * @desc WifiStatus, bluetoothStatus, speakerStatus, PowerStatus, SystemStatus, AudioPlayerStatus.
 * 
 */
public class StatusModel {


    public static class WifiStatusData {

        public int status;// 1 off ,0 on
        public String macAddress;
        public String name;
        /**
         * Filled as 100 for a wired link, Wi-Fi RSSI plus 100 otherwise, and 0 with no active
         * network.
         */
        public int quantity;// 0~100
    }


    public static class BluetoothStatusData {
        public int status;// 0 NA. 1 connected.2 disconnected 3 pair failed
        public String macAddress;
        public String name;// bluetooth name
        public String pairName; // the name of connected.
    }


    public static class SpeakerStatusData {
        /**
         * Filled as the music stream volume times 100 divided by its maximum, rounded down.
         */
        public int volume;// 0~100
        public boolean isMute;// false mute, true no mute
    }


    public static class PowerStatusData {
        public int status;// 0 charging. 1 battery.2 electricity
        /**
         * Filled from the BatteryManager current-now property.
         */
        public int quantity;
    }


    public static class SystemStatusData {
        public String status;
        public String version;
        public String sn;
        public String cfgVersion;
    }


    public static class AudioPlayerStatusData {

        public String audioId;
        public String audioName;
        public String audioAnchor;
        public String audioUid;
        public String audioSource;
        public String audioAlbum;
        public String audioExt;

        public String progress;
        public String status;
        public String reason;
        public String source;
    }

    /**
     * Codes for PowerStatusData.status; getPowerStatus sets only 0 or 2.
     */
    public static final int POWER_CHAREG = 0;

    public static final int POWER_BATTERY = 1;

    public static final int POWER_ELECTRITY = 2;

    /**
     * Codes for BluetoothStatusData.status; getBluetoothStatus sets 1 or 2, and leaves 0 when the
     * adapter is missing or off.
     */
    public static final int BLUE_PAIR_START = 0;

    public static final int BLUE_CONNECTED = 1;

    public static final int BLUE_DISCONNECTED = 2;

    public static final int BLUE_PAIR_FAIL = 3;


    /**
     * Codes for WifiStatusData.status: 0 when the active network is available, 1 otherwise.
     */
    public static final int CONNECT_STATUS = 0;

    public static final int DISCONNECT_STATUS = 1;
    
    public static final int STATUS_UNKNOW = -1;

}
