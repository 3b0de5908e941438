/*
 * Turns Bluetooth broadcasts into status traces for upload. onReceive handles three kinds of
 * action: a custom pairing-change action, bond-state changes and A2DP sink connection changes. For
 * each, it takes the current status object from SystemStatusUtis and sets its status from the
 * intent extras. It then passes the object to reportBluetoothStatus, which uploads one trace for
 * the status and one for the device name. Any other action leaves the status null, and nothing is
 * uploaded.
 */
package com.alibaba.ailabs.custom.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.geniesdk.status.StatusModel;
import com.alibaba.ailabs.geniesdk.status.SystemStatusUtis;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

public class SystemMonitorReceiver extends BroadcastReceiver {
    private void reportBluetoothStatus(StatusModel.BluetoothStatusData btStatus) {
        if (btStatus != null) {
            // A status outside the four handled values leaves bleAction null, so no status trace
            // is sent, though the name trace below still is.
            String bleAction = null;
            JSONObject json = new JSONObject();
            // 0: pairing started, 1: connected, 2: disconnected, 3: pairing failed
            switch (btStatus.status) {
                case StatusModel.BLUE_PAIR_START:
                    // Pairing start is the only status reported under its own action name; the
                    // other three share "btConfig" and differ only in the result field.
                    bleAction = "btStartPair";
                    json.put("result", "startpair");
                    break;
                case StatusModel.BLUE_DISCONNECTED:
                    bleAction = "btConfig";
                    json.put("result", "disconnected");
                    break;
                case StatusModel.BLUE_CONNECTED:
                    bleAction = "btConfig";
                    json.put("result", "connected");
                    break;
                case StatusModel.BLUE_PAIR_FAIL:
                    bleAction = "btConfig";
                    json.put("result", "pairfail");
                    break;
            }

            if (bleAction != null) {
                LogUploader.getInstance().uploadUserTrace("btConfig", bleAction, json);
            }

            try {
                // the name field is not public, read it by reflection
                Field nameField = StatusModel.BluetoothStatusData.class.getDeclaredField("name");
                nameField.setAccessible(true);
                String name = (String) nameField.get(btStatus);
                JSONObject jsonName = new JSONObject();
                jsonName.put("result", name);
                LogUploader.getInstance().uploadUserTrace("btConfig", "name", jsonName);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or unreadable field only skips the name trace; the status trace has
                // already been sent by then.
                LogUtils.e("Get bluetooth name failed, e=" + e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("action" + intent.getAction());

        // A null action skips everything, the upload included.
        if (intent.getAction() != null) {
            StatusModel.BluetoothStatusData btStatus = null;
            // This custom action is matched ignoring case, unlike the other two.
            if ("ACTION_BT_PAIR_CHANGED".equalsIgnoreCase(intent.getAction())) {
                btStatus = SystemStatusUtis.getBluetoothStatus();
                String param = intent.getStringExtra("param");
                boolean result = intent.getBooleanExtra("status", false);
                String reason = intent.getStringExtra("reason");

                LogUtils.d("ACTION_BOND==>param:" + param + " status:" + result + " reason:" + reason);
                // Only the "discoverable" parameter changes the status; any other value reports
                // the status as SystemStatusUtis returned it. Visibility turned on counts as
                // pairing start. Visibility turned off counts as a pairing failure only on
                // timeout, and as disconnected for a user reason or any other reason.
                if ("discoverable".equalsIgnoreCase(param)) {
                    if (result) {
                        LogUtils.d("ACTION_BOND==>blue tooth open");
                        btStatus.status = StatusModel.BLUE_PAIR_START;
                    } else if ("user".equalsIgnoreCase(reason)) {
                        LogUtils.d("ACTION_BOND==>blue tooth closed by user");
                        btStatus.status = StatusModel.BLUE_DISCONNECTED;
                    } else if ("timeout".equalsIgnoreCase(reason)) {
                        LogUtils.d("ACTION_BOND==>blue tooth closed timeout");
                        btStatus.status = StatusModel.BLUE_PAIR_FAIL;
                    } else {
                        LogUtils.d("ACTION_BOND==>blue tooth closed reason:" + reason);
                        btStatus.status = StatusModel.BLUE_DISCONNECTED;
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                btStatus = SystemStatusUtis.getBluetoothStatus();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogUtils.d("ACTION_BOND==>status=" + device.getBondState());
                // No bond counts as a failed pairing, bonding as pairing start and bonded as
                // connected; any other state keeps the fetched status.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        btStatus.status = StatusModel.BLUE_PAIR_FAIL;
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        btStatus.status = StatusModel.BLUE_PAIR_START;
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        btStatus.status = StatusModel.BLUE_CONNECTED;
                        break;
                    default:
                        break;
                }
            } else if ("android.bluetooth.a2dp-sink.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                btStatus = SystemStatusUtis.getBluetoothStatus();
                // The default 0 equals STATE_DISCONNECTED, so an intent without the extra reports
                // disconnected; connecting and disconnecting states keep the fetched status.
                int status = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                LogUtils.d("status = " + status);
                if (status == BluetoothProfile.STATE_DISCONNECTED) {
                    btStatus.status = StatusModel.BLUE_DISCONNECTED;
                } else if (BluetoothProfile.STATE_CONNECTED == status) {
                    btStatus.status = StatusModel.BLUE_CONNECTED;
                }
            }

            // Called for every non-null action; reportBluetoothStatus ignores a null status.
            reportBluetoothStatus(btStatus);
        }
    }
}
