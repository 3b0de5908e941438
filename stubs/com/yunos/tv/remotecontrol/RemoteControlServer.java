package com.yunos.tv.remotecontrol;

import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.yunos.tv.alitvasr.RemoteBinder;
import com.yunos.tv.remotecontrol.aidl.IdcCallback;
import com.yunos.tv.remotecontrol.aidl.IdcModule;
import com.yunos.tv.remotecontrol.aidl.IdcService;
import com.yunos.tv.remotecontrol.packet.ModuleListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote-control server app, which bridges the LAN clients (a phone remote, a
 * speaker) to the TV's apps and can't be had here. Its IdcService hands out one module, which
 * keeps the configuration and callback it is given and pulls each packet as the server would
 * (pre_encode, length, encode), delivering it to the present clients. A caller plays the LAN
 * clients: one enters, leaves or sends data, and what each present client received is kept.
 * Every object crosses a RemoteBinder, as between two processes.
 */
public class RemoteControlServer extends IdcService.Stub {
    public static final String PACKAGE = "com.yunos.tv.app.remotecontrolserver";
    public static final String ACTION_BIND = "com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND";
    public static final ComponentName SERVICE = new ComponentName(PACKAGE, PACKAGE + ".IdcService");

    public final Module module = new Module();

    /** What the app binds. */
    public static Intent bindIntent() {
        return new Intent(ACTION_BIND).setPackage(PACKAGE);
    }

    @Override
    public IdcModule getModule() {
        return IdcModule.Stub.asInterface(new RemoteBinder(module));
    }

    public static class Module extends IdcModule.Stub {
        public String moduleName;
        public int versionCode;
        public IdcCallback callback;
        public int refreshes;
        /** The present clients, each with the packets it received. */
        final Map<Integer, List<String>> clients = new LinkedHashMap<>();

        @Override
        public void setConfig(String moduleName, int versionCode) {
            this.moduleName = moduleName;
            this.versionCode = versionCode;
        }

        @Override
        public void registerCallback(IdcCallback callback) {
            this.callback = IdcCallback.Stub.asInterface(new RemoteBinder(callback));
        }

        @Override
        public void refresh() {
            refreshes++;
        }

        @Override
        public boolean isReady() {
            return callback != null;
        }

        @Override
        public synchronized void broadcastPacket(ModuleListener packet) throws RemoteException {
            String sent = pull(packet);
            for (List<String> received : clients.values()) {
                received.add(sent);
            }
        }

        @Override
        public synchronized void sendPacket(ModuleListener packet, int clientId) throws RemoteException {
            String sent = pull(packet);
            if (clients.containsKey(clientId)) {
                clients.get(clientId).add(sent);
            }
        }

        static String pull(ModuleListener local) throws RemoteException {
            ModuleListener packet = ModuleListener.Stub.asInterface(new RemoteBinder(local));
            packet.pre_encode();
            byte[] buf = new byte[packet.length()];
            packet.encode(buf);
            return new String(buf);
        }
    }

    // ---- the LAN clients, played by a caller ----

    public void clientEnter(int cid) throws RemoteException {
        synchronized (module) {
            module.clients.put(cid, new ArrayList<>());
        }
        module.callback.onClientEnter(cid);
    }

    public void clientLeave(int cid) throws RemoteException {
        synchronized (module) {
            module.clients.remove(cid);
        }
        module.callback.onClientLeave(cid);
    }

    /** A client sends {"asr_name":asrName,"asr_data":data}. */
    public void clientData(int cid, String asrName, String data) throws RemoteException, JSONException {
        JSONObject packet = new JSONObject().put("asr_name", asrName).put("asr_data", data);
        module.callback.onClientData(cid, packet.toString().getBytes());
    }

    /** The packets a present client received, oldest first; null for a client that isn't present. */
    public List<String> received(int cid) {
        synchronized (module) {
            List<String> received = module.clients.get(cid);
            return received == null ? null : new ArrayList<>(received);
        }
    }
}
