package com.yunos.tv.alitvasr.lanconnector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.yunos.tv.alitvasr.RemoteBinder;
import com.yunos.tv.remotecontrol.aidl.IdcCallback;
import com.yunos.tv.remotecontrol.aidl.IdcModule;
import com.yunos.tv.remotecontrol.aidl.IdcService;
import com.yunos.tv.remotecontrol.packet.ModuleListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdcBinderTest {

    /** The remote-control server's module: keeps what it is given and pulls packets as it would. */
    static class Module extends IdcModule.Stub {
        String name;
        int version;
        IdcCallback callback;
        int refreshed;
        String sent;
        int sentTo;

        @Override public void setConfig(String moduleName, int versionCode) { name = moduleName; version = versionCode; }
        @Override public void registerCallback(IdcCallback cb) { callback = cb; }
        @Override public void refresh() { refreshed++; }
        @Override public boolean isReady() { return true; }
        @Override public void broadcastPacket(ModuleListener packet) throws RemoteException { sendPacket(packet, -1); }

        @Override
        public void sendPacket(ModuleListener local, int clientId) throws RemoteException {
            ModuleListener packet = ModuleListener.Stub.asInterface(new RemoteBinder(local));
            packet.pre_encode();
            byte[] buf = new byte[packet.length()];
            packet.encode(buf);
            sent = new String(buf);
            sentTo = clientId;
        }
    }

    @Test
    public void serverAndModuleCallEachOtherThroughProxies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Module module = new Module();
        IdcService.Stub service = new IdcService.Stub() {
            @Override
            public IdcModule getModule() {
                return IdcModule.Stub.asInterface(new RemoteBinder(module));
            }
        };
        Intent bind = new Intent(RemoteASRServer.REMOTE_SERVICE_ACTION).setPackage("com.yunos.tv.app.remotecontrolserver");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.yunos.tv.app.remotecontrolserver", "Idc"), new RemoteBinder(service));

        RemoteASRServer server = new RemoteASRServer(app);
        List<String> received = new ArrayList<>();
        server.setVCServerDataReceiveListener(new IVCServerDataReceiveListener() {
            @Override
            public void onClientStateChanged(int cid, int state, int clientCount) {
                received.add(cid + " state " + state + " of " + clientCount);
            }

            @Override
            public void onReceivePackageFromClient(byte[] data, int cid) {
                received.add(cid + " " + new String(data));
            }
        });
        server.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BaseRemoteASRServer.ASR_MODULE_NAME, module.name);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, module.version);
        assertEquals(1, module.refreshed);

        IdcCallback clients = IdcCallback.Stub.asInterface(new RemoteBinder(module.callback));
        clients.onClientEnter(7);
        clients.onClientData(7, "{\"asr_name\":\"com.yunos.tv.asr:etao\",\"asr_data\":\"hello\"}".getBytes());
        assertEquals(Arrays.asList("7 state 1 of 1", "7 hello"), received);

        server.onSendPackageToClient(BaseRemoteASRServer.ASR_MODULE_NAME, "answer".getBytes(), 7);
        assertEquals(7, module.sentTo);
        JSONObject sent = new JSONObject(module.sent);
        assertEquals(BaseRemoteASRServer.ASR_MODULE_NAME, sent.getString("asr_name"));
        assertEquals("answer", sent.getString("asr_data"));
    }
}
