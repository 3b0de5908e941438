/*
 * Runs as a sticky Android Service that registers one BroadcastReceiver in onCreate and removes it
 * in onDestroy. The receiver turns system broadcasts into calls on the Controller and AiLabsCore
 * singletons. Network, volume, battery and Bluetooth events become StatusManager.statusChange
 * notifications, each built from freshly read system status. Media mount and the home key hide the
 * UI. Screen on and off switch the mode and resume or pause the player, and dreaming start and
 * stop set the screen-saver state. Binding returns the ASR binder from the client manager for one
 * action only.
 */
package com.alibaba.ailabs.geniesdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ailabs.geniesdk.status.StatusManager;
import com.alibaba.ailabs.geniesdk.status.StatusModel;
import com.alibaba.ailabs.geniesdk.status.SystemStatusUtis;
import com.yunos.tv.alitvasr.controller.Controller;

public class NativeService extends Service {

    public static final String TAG = "NativeService";

    /**
     * A2DP sink connection-state action; the receiver reads its state from
     * BluetoothProfile.EXTRA_STATE.
     */
    public static final String SINK_STATUS = "android.bluetooth.a2dp-sink.profile.action.CONNECTION_STATE_CHANGED";
    public static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";

    public NativeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The intent may be null, so the action is read defensively. Any action other than the ASR
        // service action, including null, gets a null binder, which refuses the bind.
        String action = intent != null ? intent.getAction() : null;
        Log.e(TAG, "action = " + action);
        if(TextUtils.equals(action, "com.yunos.tv.alitvasr.service")) {
            return Controller.getInstance().getClientManager().getIAliTVASR();
        }
        return null;
    }

    /**
     * Every branch runs inside a catch of Throwable, so an exception thrown while handling one
     * broadcast is printed and never escapes onReceive.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.d(TAG, "action" + intent.getAction());
            if (intent.getAction() != null){
                try {
                    // All three network actions push NOTIFY_WIFI_STATUS with the status read from
                    // the context, not from the intent extras.
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) // 网络
                            || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
                            || intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        if (Controller.getInstance() != null) {
                            Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_WIFI_STATUS, SystemStatusUtis.getNetWorkStatus(context), true);
                        }

                    } else if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") // 媒体
                            || intent.getAction().equals("android.media.MASTER_VOLUME_CHANGED_ACTION")) {
                        if (Controller.getInstance() != null) {
                            Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_SPEAKER_STATUS, SystemStatusUtis.getSpeakerStatus(context), true);
                        }

                    } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) { // 电池
                        if (Controller.getInstance() != null) {
                            Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_POWER_STATUS, SystemStatusUtis.getPowerStatus(context), true);
                        }
                    } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                        if (Controller.getInstance() != null) {
                            Controller.getInstance().getUiManager().hideUi();
                        }
                    } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                        // Only the reason "homekey" hides the UI; any other reason, or a missing
                        // extra, is ignored.
                        String reason = intent.getStringExtra("reason");
                        if (reason != null && reason.equals("homekey")) {
                            if (Controller.getInstance() != null) {
                                Controller.getInstance().getUiManager().hideUi();
                            }
                        }
                    } else if ("ACTION_BT_PAIR_CHANGED".equalsIgnoreCase(intent.getAction())) { // 蓝牙
                        String param = intent.getStringExtra("param");
                        boolean status = intent.getBooleanExtra("status", false);
                        String reason = intent.getStringExtra("reason");
                        Log.e("ACTION_BOND", "param:" + param + " status:" + status + " reason:" + reason);
                        StatusModel.BluetoothStatusData data = SystemStatusUtis.getBluetoothStatus();

                        //代表蓝牙开启
                        if ("discoverable".equalsIgnoreCase(param)) {
                            if (status) {
                                Log.e("ACTION_BOND", "blue tooth open");
                                data.status = StatusModel.BLUE_PAIR_START;
                            } else {
                                //用户关闭
                                if ("user".equalsIgnoreCase(reason)) {
                                    Log.e("ACTION_BOND", "blue tooth closed by user");
                                    data.status = StatusModel.BLUE_DISCONNECTED;
                                } else if ("timeout".equalsIgnoreCase(reason)) {
                                    Log.e("ACTION_BOND", "blue tooth closed timeout");
                                    data.status = StatusModel.BLUE_PAIR_FAIL;
                                } else { //默认关闭了
                                    Log.e("ACTION_BOND", "blue tooth closed reason:" + reason);
                                    data.status = StatusModel.BLUE_DISCONNECTED;
                                }

                            }


                        }
                        Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_BLUETOOTH_STATUS, data, true);
                    } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {

                        // The bond state maps as follows: NONE gives pair fail, BONDING gives pair
                        // start, and BONDED gives connected. Any other value leaves the status
                        // read from SystemStatusUtis.
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        StatusModel.BluetoothStatusData data = SystemStatusUtis.getBluetoothStatus();
                        Log.d("ACTION_BOND", "status=" + bluetoothDevice.getBondState());

                        switch (bluetoothDevice.getBondState()) {
                            case BluetoothDevice.BOND_NONE:
                                data.status = StatusModel.BLUE_PAIR_FAIL;
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                data.status = StatusModel.BLUE_PAIR_START;
                                break;
                            case BluetoothDevice.BOND_BONDED:
                                data.status = StatusModel.BLUE_CONNECTED;
                                break;
                        }
                        Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_BLUETOOTH_STATUS, data, true);
                    } else if(SINK_STATUS.equals(intent.getAction())) {
                        // The default of 0 equals STATE_DISCONNECTED, so a missing extra is
                        // reported as disconnected. The connecting and disconnecting states match
                        // neither branch and send the status unchanged.
                        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                        Log.d(TAG, "status = " + state);
                        StatusModel.BluetoothStatusData data = SystemStatusUtis.getBluetoothStatus();

                        if(state == BluetoothProfile.STATE_DISCONNECTED) { //disconnected
                            data.status = StatusModel.BLUE_DISCONNECTED;
                        } else if(BluetoothProfile.STATE_CONNECTED == state) { //connected
                            data.status = StatusModel.BLUE_CONNECTED;
                        }
                        Controller.getInstance().getStatusManager().statusChange(StatusManager.NOTIFY_BLUETOOTH_STATUS, data, true);

                    } else if(ACTION_HDMI_PLUGGED.equals(intent.getAction())) {
                        intent.getBooleanExtra("state", false);

                    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        // Screen on calls setModeChange(1, 1) and resumes the player, unless music
                        // mode is enabled.
                        AiLabsCore.getInstance(context).setModeChange(1, 1);
                        if(AiLabsCore.getInstance(context).isEnableMusicMode()) {
                            Log.d(TAG, "already enable Music Mode, do not stop music!");
                        } else {
                            AiLabsCore.getInstance(context).getPlayer().resume();
                        }


                    } else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Screen off calls setModeChange(1, 0) and pauses the player unless music
                        // mode is enabled, so in music mode playback continues with the screen
                        // off.
                        AiLabsCore.getInstance(context).setModeChange(1, 0);
                        if(AiLabsCore.getInstance(context).isEnableMusicMode()) {
                            Log.d(TAG, "already enable Music Mode, do not stop music!");
                        } else {
                            AiLabsCore.getInstance(context).getPlayer().pause();
                        }

                    } else if(Intent.ACTION_DREAMING_STARTED.equals(intent.getAction())) {
                        // Dreaming start sets the screen-saver state to 1, and dreaming stop sets
                        // it back to 0.
                        Controller.getInstance().setScreenSaverState(1);
                    } else if(Intent.ACTION_DREAMING_STOPPED.equals(intent.getAction())) {
                        Controller.getInstance().setScreenSaverState(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction("android.media.MASTER_VOLUME_CHANGED_ACTION");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(ACTION_HDMI_PLUGGED);
            filter.addAction("ACTION_BT_PAIR_CHANGED");
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(SINK_STATUS);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_DREAMING_STARTED);
            filter.addAction(Intent.ACTION_DREAMING_STOPPED);

            // This needs its own filter because media-mounted broadcasts carry a file: data URI.
            // An intent with data matches only a filter that declares its scheme, so adding the
            // action to the first filter would never match.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            intentFilter.addDataScheme("file");

            // The same receiver is registered under both filters. The single unregisterReceiver
            // call in onDestroy removes both registrations.
            registerReceiver(receiver, filter);
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // If registration failed in onCreate, unregistering throws; the catch lets onDestroy
            // still reach super.onDestroy().
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The start
        // intent and its flags are ignored.
        return Service.START_STICKY;
    }
}
