/*
 * Connects this app to a remote-control service over Android service binding and relays ASR data
 * between it and its clients. start builds one ServiceConnection and posts a bind request to
 * mHandler; each bind attempt also queues another attempt 60 s later, which keeps repeating until
 * onServiceConnected cancels it. Once connected, the IdcModule is configured and given a
 * CliendListener. That listener decodes each client's bytes into an ASRDataPacket and passes it to
 * onClientReceive. Outgoing data goes the other way through broadcastPacket or sendPacket. stop
 * unbinds and clears the connection, so any queued retry finds no connection and does nothing
 * until start is called again.
 */
package com.yunos.tv.alitvasr.lanconnector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.yunos.tv.alitvasr.utils.PkgUtil;
import com.yunos.tv.remotecontrol.aidl.IdcCallback;
import com.yunos.tv.remotecontrol.aidl.IdcModule;
import com.yunos.tv.remotecontrol.aidl.IdcService;

import java.lang.ref.WeakReference;

/**
 * RemoteASRServer implementation remote connection.
 */
public class RemoteASRServer extends BaseRemoteASRServer {

    //============================
    // Nested Classes
    //============================

    public static class WeakHandler extends Handler {

        /**
         * Held weakly so queued retry messages do not keep the server reachable; if it has been
         * collected, the message is ignored.
         */
        public WeakReference<RemoteASRServer> weakReference;

        public WeakHandler(WeakReference<RemoteASRServer> weakRef) {
            weakReference = weakRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MESSAGE_BIND_SERVICE_REQUEST is acted on; any other what value falls through
            // and is dropped.
            switch (msg.what) {
                case MESSAGE_BIND_SERVICE_REQUEST:
                    RemoteASRServer remoteASRServer = weakReference.get();
                    if (remoteASRServer != null) {
                        remoteASRServer.bindService(remoteASRServer.mContext);
                    }
                    break;
            }
        }
    }

    /**
     * Binder callback registered on the IdcModule in initIIdcModule; each method catches Throwable
     * so a failure while forwarding is printed rather than thrown out of the callback.
     */
    class CliendListener extends IdcCallback.Stub {

        public CliendListener() {
        }

        @Override
        public void onClientEnter(int clientId) {
            try {
                RemoteASRServer.this.onClientEnter(clientId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClientLeave(int clientId) {
            try {
                RemoteASRServer.this.onClientLeave(clientId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClientData(int clientId, byte[] data) {
            try {
                ASRDataPacket packet = new ASRDataPacket();
                // Data that fails to decode is dropped without any log; only a successfully
                // decoded packet reaches onClientReceive with its ASR name and payload.
                if (packet.decode(data)) {
                    onClientReceive(clientId, packet.mASRName, packet.mData);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    //============================
    // Constants
    //============================
    public static final String TAG = "RemoteASRServer";

    public static final boolean REMOTE_SERVER_SYNC_ENABLE = false;

    public static final String REMOTE_SERVICE_ACTION = "com.yunos.tv.intent.InterDeviceCommunicatorService.ACTION_BIND";

    //bind service request delay interval
    public static final int BIND_SERVICE_REQUEST_INTERVIAL = 60 * 1000; //ms

    //message ids
    public static final int MESSAGE_BIND_SERVICE_REQUEST = 0;

    //============================
    // Variables
    //============================

    //bound service connection
    public ServiceConnection mIIdcServiceConn = null;

    //idc service
    public IdcService mIIdcService = null;

    //idc module
    public IdcModule mIIdcModule = null;

    /**
     * The no-argument Handler constructor attaches to the Looper of the constructing thread, so
     * bind attempts and retries run on that thread.
     */
    public Handler mHandler = new WeakHandler(new WeakReference<>(this));

    //============================
    // Constructor
    //============================
    public RemoteASRServer(Context context) {
        super(context);
    }

    //bind remote server service
    private void bindService(Context context) {
        Log.d(TAG, "bindService, mIIdcServiceConn=" + mIIdcServiceConn);
        // An existing service reference means already connected, so no new bind or retry is
        // queued.
        if (mIIdcService == null) {
            // A null connection means start has not run or stop has cleared it; this is where the
            // retry loop ends.
            if (mIIdcServiceConn == null) {
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setPackage("com.yunos.tv.app.remotecontrolserver");
                intent.setAction(REMOTE_SERVICE_ACTION);
                // This module name must match the one passed to setConfig in initIIdcModule.
                intent.putExtra("idc_module_name", "com.yunos.tv.asr:etao");

                // The retry is queued before bindService so that it still fires if binding returns
                // false or throws, or if the connection never arrives. Its delay is 60,000 ms, and
                // onServiceConnected removes it.
                mHandler.sendEmptyMessageDelayed(MESSAGE_BIND_SERVICE_REQUEST, BIND_SERVICE_REQUEST_INTERVIAL);
                if (!context.bindService(intent, mIIdcServiceConn, Context.BIND_AUTO_CREATE)) {
                    Log.e(TAG, "bindService failed");
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Runs only from onServiceConnected after mIIdcService is set. The order is: fetch the module,
     * configure it, register the listener, then refresh. Any exception is logged and stops the
     * remaining steps, which can leave mIIdcModule set but not fully set up.
     */
    private void initIIdcModule() {
        try {
            mIIdcModule = mIIdcService.getModule();
            // The version code comes from this app's own package via PkgUtil.
            mIIdcModule.setConfig("com.yunos.tv.asr:etao", PkgUtil.getAppVersionCode(mContext));
            mIIdcModule.registerCallback(new CliendListener());
            mIIdcModule.refresh();
        } catch (Exception e) {
            Log.e(TAG, "initIIdcModule: " + e.getLocalizedMessage());
        }
    }

    //unbind remote server service
    private void unbindService(Context context) {
        Log.d(TAG, "unbindService, mIIdcServiceConn=" + mIIdcServiceConn);
        if (mIIdcServiceConn != null) {
            try {
                context.unbindService(mIIdcServiceConn);
            } catch (IllegalArgumentException e) {
                // The connection was never registered, as after a failed bind.
                Log.e(TAG, "unbindService: " + e.getMessage());
            }
            // Both are cleared so bindService returns early until start creates a new connection;
            // mIIdcModule is left as it is.
            mIIdcService = null;
            mIIdcServiceConn = null;
        }
    }

    //============================
    // Public Methods
    //============================

    @Override
    public void onBroadcastPackageToClient(String asrName, byte[] asrData) {
        //broadcast package
        ASRDataPacket packet = new ASRDataPacket(asrName, asrData);
        Log.d(TAG, "broadcast client, to send data: " + packet);

        try {
            // mIIdcModule stays null until the first connection runs initIIdcModule; before that
            // the call throws, the handler below catches it, and the packet is lost.
            mIIdcModule.broadcastPacket(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendPackageToClient(String asrName, byte[] asrData, int clientId) {
        ASRDataPacket packet = new ASRDataPacket(asrName, asrData);
        Log.d(TAG, "send client, to send data: " + packet);

        try {
            // Same path as the broadcast, but sent to the single client id; before connection the
            // packet is likewise dropped.
            mIIdcModule.sendPacket(packet, clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The connection object is created only once and reused by later calls. The bind request is
     * posted rather than run directly, so binding happens later on the handler's thread.
     */
    @Override
    public void start() {
        //init bound service connection if null
        if (mIIdcServiceConn == null) {
            mIIdcServiceConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Cancels the pending 60 s retry queued by bindService, since the bind has
                    // succeeded.
                    mHandler.removeMessages(MESSAGE_BIND_SERVICE_REQUEST);
                    Log.d(TAG, "onServiceConnected " + name);
                    mIIdcService = IdcService.Stub.asInterface(service);

                    initIIdcModule();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.d(TAG, "#onServiceDisconnected " + name);
                    // Clearing the reference lets the next bindService call pass its null check
                    // and bind again.
                    mIIdcService = null;

                    // Rebinds sooner than the normal retry: 60,000 / 4 = 15,000 ms.
                    mHandler.sendEmptyMessageDelayed(MESSAGE_BIND_SERVICE_REQUEST, BIND_SERVICE_REQUEST_INTERVIAL / 4);
                }
            };
        }
        mHandler.sendEmptyMessage(MESSAGE_BIND_SERVICE_REQUEST);
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop, context=" + mContext);
        // With no context nothing is done, and the connection stays registered.
        if (mContext != null) {
            try {
                if (mIIdcModule != null) {
                    mIIdcModule.isReady();
                }
            } catch (RemoteException e) {
                Log.e(TAG, "stop: " + e.getLocalizedMessage());
            }

            unbindService(mContext);
        }
    }
}
