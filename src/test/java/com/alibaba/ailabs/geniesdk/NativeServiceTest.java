package com.alibaba.ailabs.geniesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.ailabs.geniesdk.status.StatusModel;
import com.yunos.tv.alitvasr.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AiLabsCore core = AiLabsCore.getInstance();

    private Object[] broadcast(Intent intent, String call) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return core.last(call);
    }

    @Test
    public void systemBroadcastsReachTheCore() {
        Robolectric.buildService(NativeService.class).create();

        Object[] network = broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), "statusChange");
        assertEquals(101, network[0]);
        assertEquals(StatusModel.CONNECT_STATUS, ((StatusModel.WifiStatusData) network[1]).status);

        // A bonded device on the A2DP sink counts as connected unless it is LE-only.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileConnectionState(11, BluetoothProfile.STATE_CONNECTED);
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(phone).setName("phone");
        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        shadowOf(phone).setType(BluetoothDevice.DEVICE_TYPE_LE);
        Object[] bluetooth = broadcast(new Intent("ACTION_BT_PAIR_CHANGED"), "statusChange");
        assertEquals(102, bluetooth[0]);
        assertEquals(StatusModel.BLUE_DISCONNECTED, ((StatusModel.BluetoothStatusData) bluetooth[1]).status);
        shadowOf(phone).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        bluetooth = broadcast(new Intent("ACTION_BT_PAIR_CHANGED"), "statusChange");
        assertEquals(StatusModel.BLUE_CONNECTED, ((StatusModel.BluetoothStatusData) bluetooth[1]).status);
        assertEquals("phone", ((StatusModel.BluetoothStatusData) bluetooth[1]).pairName);

        assertArrayEquals(new Object[]{1, 0}, broadcast(new Intent(Intent.ACTION_SCREEN_OFF), "setModeChange"));
        broadcast(new Intent(Intent.ACTION_DREAMING_STARTED), null);
        assertEquals(Controller.SCREEN_SAVER_START, Controller.getInstance().getScreenSaverState());
    }
}
