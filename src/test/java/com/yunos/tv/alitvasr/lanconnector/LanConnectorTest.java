/*
 * Drives LanConnector between the AiLabsCore and RemoteControlServer test doubles under
 * Robolectric. Client enters, data and leaves must show up as recorded core calls, and the core's
 * sends must reach the server as JSON packets. The connector must rebind after the server app
 * restarts, and stop must unbind even when binding failed. setUp puts a fresh core in the static
 * instance and installs the server before each test. startConnector then idles the main looper so
 * the bind completes before anything is asserted.
 */
package com.yunos.tv.alitvasr.lanconnector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.lan.NativeLanConnector;
import com.yunos.tv.remotecontrol.RemoteControlServer;
import com.yunos.tv.remotecontrol.RemoteControlServerInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LanConnectorTest {
    /**
     * The module name the connector registers under; incoming packets for any other name are
     * dropped, and outgoing packets carry it as asr_name.
     */
    static final String ETAO = BaseRemoteASRServer.ASR_MODULE_NAME;
    Application app;
    AiLabsCore core;
    RemoteControlServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Setting AiLabsCore.instance matters because the native shadows record through
        // getInstance, so a core left over from another test would collect the calls.
        core = AiLabsCore.instance = new AiLabsCore(app);
        server = RemoteControlServerInstaller.install(app);
    }

    /** The core starts its LAN connector, as Controller hands it over. */
    void startConnector() {
        core.setLanConnector(new NativeLanConnector(new LanConnector(app)));
        // The bind result is delivered on the main looper; without this idle, server.module would
        // still be unset when the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the exact string a client should receive, so field order and quoting must match the
     * connector's output, e.g. packet("all") for the broadcast below.
     */
    static String packet(String data) {
        return "{\"asr_name\":\"" + ETAO + "\",\"asr_data\":\"" + data + "\"}";
    }

    @Test
    public void clientsReachTheCoreAndItsAnswersReachThem() throws Exception {
        startConnector();
        assertEquals(ETAO, server.module.moduleName);
        // The registered version must equal the app's own versionCode as the package manager
        // reports it.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, server.module.versionCode);
        assertEquals(1, server.module.refreshes);

        server.clientEnter(7);
        server.clientEnter(8);
        server.clientData(7, ETAO, "hello");
        // Data for another module must not reach the core, which the count of one onClientData
        // call below proves.
        server.clientData(7, "other.module", "dropped");
        assertArrayEquals(new Object[] {7, "hello"}, core.last("onClientData"));
        assertEquals(1, core.calls("onClientData").size());

        // A direct send with an empty module name still arrives tagged with ETAO, as packet("to7")
        // shows, and only client 7 gets it; the broadcast reaches both 7 and 8.
        core.lanConnector.onSendPackageToClient("", "to7", 7);
        core.lanConnector.onBroadcastPackageToClient(ETAO, "all");
        assertEquals(Arrays.asList(packet("to7"), packet("all")), server.received(7));
        assertEquals(Collections.singletonList(packet("all")), server.received(8));

        server.clientLeave(7);
        assertArrayEquals(new Object[] {7}, core.last("onClientLeave"));
        assertEquals(2, core.calls("onClientEnter").size());
    }

    @Test
    public void rebindsAfterTheServerAppRestarts() throws Exception {
        startConnector();
        RemoteControlServer restarted = RemoteControlServerInstaller.restart(app);
        // Within 14 s after the disconnect the connector has not rebound, so the new server has no
        // callback; one more second is enough for the rebind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(restarted.module.callback);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ETAO, restarted.module.moduleName);
        restarted.clientEnter(3);
        assertArrayEquals(new Object[] {3}, core.last("onClientEnter"));
    }

    @Test
    public void stopUnbindsEvenAfterAFailedBind() {
        startConnector();
        core.lanConnector.stop();
        // Exactly the one connection made by startConnector is unbound.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // Now binding fails and unbind throws IllegalArgumentException; nothing is asserted, so
        // the test passes only if stop does not let that exception escape.
        shadowOf(app).declareActionUnbindable(RemoteControlServer.ACTION_BIND);
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        startConnector();
        core.lanConnector.stop();
    }
}
