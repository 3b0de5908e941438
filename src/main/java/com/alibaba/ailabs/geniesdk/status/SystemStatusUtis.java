/*
 * Builds snapshots of network, speaker, power and Bluetooth state from Android system services and
 * sends them to a StatusManager. Each getter fills a new StatusModel holder. The network, speaker
 * and power getters catch their own failures and return null, and statusChange drops null
 * snapshots. reportAllStatus sends speaker, network, Bluetooth and power in that order, each with
 * isSync false. getMacAddr finds the network snapshot's hardware address by interface name.
 */
package com.alibaba.ailabs.geniesdk.status;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * collects current system state information, include powerStatus、wifiStatus、 BluetoothStatus、Speakerstatus
 */
public class SystemStatusUtis {

    public final int WALN = 0;// wifi
    public final int LAN = 1;// ethernet

    /**
     * get network status
     */
    public static StatusModel.WifiStatusData getNetWorkStatus(Context context) {

        // Any failure, such as a missing service, is printed and gives a null result.
        try {

            StatusModel.WifiStatusData wifidata = new StatusModel.WifiStatusData();
            ConnectivityManager manager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network, which selects the placeholder branch below.
            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info != null) {

                // The network type picks the interface: Wi-Fi reads wlan0, any other type eth0.
                wifidata.macAddress = getMacAddr(info.getType());

                // An active network that is not available still counts as disconnected (1).
                if (info.isAvailable()) {
                    wifidata.status = StatusModel.CONNECT_STATUS;
                } else {
                    wifidata.status = StatusModel.DISCONNECT_STATUS;
                }

                // A wired link always reports full quantity.
                if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    // LAN
                    wifidata.name = "有线网络";
                    wifidata.quantity = 100;
                } else {
                    // WIFI or 3G
                    WifiManager wifiManager =
                            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // Mobile networks also take this branch, so name and strength come from Wi-Fi
                    // connection info whatever the active type is.
                    wifidata.name = wifiManager.getConnectionInfo().getSSID();
                    // Strength is RSSI shifted by 100 with no clamping; RSSI -55 gives 45.
                    wifidata.quantity = wifiManager.getConnectionInfo().getRssi() + 100;
                }

            } else {
                // IF info is null, the net work is disconnected, and other infor is NA.
                wifidata.status = StatusModel.DISCONNECT_STATUS;
                wifidata.name = "NA";
                wifidata.quantity = 0;
                // Fixed placeholder values keep every field non-null while offline.
                wifidata.macAddress = "00:00:00:00:00:00";
            }

            Log.e("getNetWorkStatus", "name=" + wifidata.name + "    quantity="
                    + wifidata.quantity
                    + "   macAddress=" + wifidata.macAddress);
            return wifidata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught above.
        return null;
    }

    /**
     * get speaker status
     */
    public static StatusModel.SpeakerStatusData getSpeakerStatus(Context context) {

        try {

            StatusModel.SpeakerStatusData speaker = new StatusModel.SpeakerStatusData();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Volume is an integer percentage of the music stream maximum: 7 of 15 gives 700 / 15
            // = 46. A maximum of 0 makes the division throw ArithmeticException, which gives null.
            int streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // max
                                                                                    // volume
            speaker.volume = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / streamMaxVolume;
            // isMute is true whenever the volume is non-zero, which fits the field's convention
            // that false means muted.
            speaker.isMute = am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? false : true;
            return speaker;
        } catch (Exception e) {
            Log.e("geniesdk", "Error getting speaker status, e=" + e);
        }

        return null;
    }

    /**
     * get powerstatus
     */
    public static StatusModel.PowerStatusData getPowerStatus(Context context) {

        try {

            StatusModel.PowerStatusData power = new StatusModel.PowerStatusData();
            BatteryManager batteryManager =
                    (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // quantity takes the instantaneous battery current that BatteryManager reports.
            power.quantity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            // A charging device reports POWER_CHAREG (0), any other state POWER_ELECTRITY (2).
            power.status = batteryManager.isCharging() ? StatusModel.POWER_CHAREG : StatusModel.POWER_ELECTRITY;
            return power;
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so errors from these platform calls also
            // end in a null result.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * get BluetoothStatus
     */
    public static StatusModel.BluetoothStatusData getBluetoothStatus() {

        // With no adapter or the adapter disabled, every field keeps its default: status 0, and
        // address and names null.
        StatusModel.BluetoothStatusData blue = new StatusModel.BluetoothStatusData();
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null && mAdapter.isEnabled()) {
            if (mAdapter.getAddress() != null) {
                blue.macAddress = mAdapter.getAddress();
            }
            if (mAdapter.getName() != null) {
                blue.name = mAdapter.getName();
            }

            // An enabled adapter starts as disconnected (2) and becomes connected (1) only when a
            // device below matches.
            blue.status = StatusModel.BLUE_DISCONNECTED;
            Set<BluetoothDevice> bondedDevices = mAdapter.getBondedDevices();
            // profile 11 is the hidden A2DP sink profile
            int state =
                    mAdapter.getProfileConnectionState(11);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                // The loop does not break, so when several connected bonded devices match, pairName
                // ends up as the last one.
                for (BluetoothDevice d : bondedDevices) {
                    if (d.getBondState() == BluetoothDevice.BOND_BONDED && d.isConnected()) {
                        // Only classic or dual-mode devices count; LE-only and unknown types are
                        // skipped.
                        if (d.getType() != BluetoothDevice.DEVICE_TYPE_LE && d.getType() != BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                            blue.status = StatusModel.BLUE_CONNECTED;
                            blue.pairName = d.getName();
                        }
                    }
                }
            }
        }
        return blue;
    }

    /**
     * send out current status to engine (speakerStatus, WifiStatus, bluetoothStatus, PowerStatus)
     * 
     */
    public static void reportAllStatus(StatusManager sm, Context context) {

        try {
            // Each getter runs as its line is reached, and a null snapshot is dropped by
            // statusChange without stopping the rest.
            sm.statusChange(StatusManager.NOTIFY_SPEAKER_STATUS, getSpeakerStatus(context), false);
            sm.statusChange(StatusManager.NOTIFY_WIFI_STATUS, getNetWorkStatus(context), false);
            // getBluetoothStatus has no catch of its own, so an exception there skips the power
            // report and is only logged below.
            sm.statusChange(StatusManager.NOTIFY_BLUETOOTH_STATUS, getBluetoothStatus(), false);
            sm.statusChange(StatusManager.NOTIFY_POWER_STATUS, getPowerStatus(context), false);

        } catch (Exception e) {
            Log.e("geniesdk", "Error reporting status, e=" + e);
        }
    }

    // bytes到number到hex再到高可读性的MAC地址
    public static String getMacAddr(int type) {
        try {

            // Any type other than Wi-Fi, including ethernet and mobile, looks up eth0.
            String Interface = "eth0";
            if (type == ConnectivityManager.TYPE_WIFI) {
                Interface = "wlan0";
            }
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Names are compared without regard to case, and the first match ends the search.
                if (nif.getName().equalsIgnoreCase(Interface)) {
                    byte[] mac = nif.getHardwareAddress();
                    // An interface with no hardware address gives an empty string.
                    if (mac == null)
                        return "";

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte becomes two upper-case hex digits and a colon; a negative byte
                        // prints as its unsigned value, so 0xA4 gives A4:.
                        buf.append(String.format("%02X:", aMac));
                    }
                    // Drops the trailing colon: bytes 1A 2B C3 become 1A:2B:C3.
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);

                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            // An error while listing interfaces returns the same fixed fallback address as a
            // missing interface.
            return "02:00:00:00:00:00";
        }
        // No interface had the wanted name.
        return "02:00:00:00:00:00";
    }

}
