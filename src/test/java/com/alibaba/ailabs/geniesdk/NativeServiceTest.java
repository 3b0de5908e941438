/*
 * Creates the service and sends system broadcasts, checking which status calls the core records
 * for connectivity, Bluetooth pairing, screen off and the start of a daydream. Each broadcast is
 * followed by idling the main looper so receivers run before core.last reads the latest call of
 * the named kind. The second test turns Bluetooth support off and checks that a full status report
 * still makes four statusChange calls in a fixed order.
 */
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
import com.alibaba.ailabs.geniesdk.status.SystemStatusUtis;
import com.yunos.tv.alitvasr.controller.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AiLabsCore core = AiLabsCore.getInstance();

    /**
     * Sends the broadcast, drains the main looper, then returns the arguments of the latest core
     * call with the given name, so each assertion sees what this broadcast caused.
     */
    private Object[] broadcast(Intent intent, String call) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return core.last(call);
    }

    @Test
    public void systemBroadcastsReachTheCore() {
        // The service is created first so that its receivers exist when the broadcasts are sent.
        Robolectric.buildService(NativeService.class).create();

        Object[] network = broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), "statusChange");
        // Index 0 carries the status kind, 101 here alongside WifiStatusData, and index 1 the
        // status data itself.
        assertEquals(101, network[0]);
        assertEquals(StatusModel.CONNECT_STATUS, ((StatusModel.WifiStatusData) network[1]).status);

        // A bonded device connected on the A2DP sink counts as connected unless it is LE-only; a
        // bonded one that isn't connected names no pair.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileConnectionState(11, BluetoothProfile.STATE_CONNECTED);
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(phone).setName("phone");
        shadowOf(phone).setConnected(true);
        BluetoothDevice speaker = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(speaker).setName("speaker");
        shadowOf(speaker).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // A LinkedHashSet keeps the phone ahead of the speaker when the bonded set is iterated.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(phone, speaker)));
        // Set after bonding, so the first broadcast sees the connected phone as LE-only; the
        // speaker is not connected, so the result is disconnected.
        shadowOf(phone).setType(BluetoothDevice.DEVICE_TYPE_LE);
        Object[] bluetooth = broadcast(new Intent("ACTION_BT_PAIR_CHANGED"), "statusChange");
        assertEquals(102, bluetooth[0]);
        assertEquals(StatusModel.BLUE_DISCONNECTED, ((StatusModel.BluetoothStatusData) bluetooth[1]).status);
        // With the phone back on classic, the same broadcast reports connected and names the phone
        // as the pair.
        shadowOf(phone).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        bluetooth = broadcast(new Intent("ACTION_BT_PAIR_CHANGED"), "statusChange");
        assertEquals(StatusModel.BLUE_CONNECTED, ((StatusModel.BluetoothStatusData) bluetooth[1]).status);
        assertEquals("phone", ((StatusModel.BluetoothStatusData) bluetooth[1]).pairName);

        // Screen off becomes a setModeChange call whose arguments are exactly 1 and 0.
        assertArrayEquals(new Object[]{1, 0}, broadcast(new Intent(Intent.ACTION_SCREEN_OFF), "setModeChange"));
        // No core call is checked for the dream start; its effect is read from the controller's
        // screen-saver state instead.
        broadcast(new Intent(Intent.ACTION_DREAMING_STARTED), null);
        assertEquals(Controller.SCREEN_SAVER_START, Controller.getInstance().getScreenSaverState());
    }

    @Test
    public void aTvWithoutBluetoothStillReportsEveryStatus() {
        // Marks Bluetooth unsupported on the shadow adapter; the report must still carry a
        // Bluetooth status.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Earlier calls are cleared so only this report's calls are counted.
        core.calls.clear();
        SystemStatusUtis.reportAllStatus(Controller.getInstance().getStatusManager(), app);
        List<Object> kinds = new ArrayList<>();
        for (Object[] call : core.calls("statusChange")) {
            kinds.add(call[0]);
        }
        // One call of each kind, in this order: 103, 101, 102, then 104.
        assertEquals(Arrays.asList(103, 101, 102, 104), kinds);
    }
}
