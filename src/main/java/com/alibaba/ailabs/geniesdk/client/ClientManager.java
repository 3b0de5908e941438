/*
 * Binder-facing entry point that lets remote clients drive the voice assistant. The IAliTVASRImpl
 * stub, handed out by getIAliTVASR, forwards most calls to the AiLabsCore returned by Controller.
 * It wraps each client's IAliTVASRCallback in a NativeClientCallback so the core can call back.
 * TTS calls pass through canPlayTts, which checks the screen and compares the calling uid's
 * package with the top task. getService registers external recorders with AiLabsCore and caches
 * one ThirdRecorder per input type in mThirdRecorder, guarded by the ClientManager monitor.
 */
package com.alibaba.ailabs.geniesdk.client;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.record.NativeRecorder;
import com.alibaba.ailabs.geniesdk.record.ThirdRecorder;
import com.alibaba.ailabs.geniesdk.tts.VoiceCallback;
import com.yunos.tv.alitvasr.IAliTVASR;
import com.yunos.tv.alitvasr.IAliTVASRCallback;
import com.yunos.tv.alitvasr.IAliTVASRTTSCallback;
import com.yunos.tv.alitvasr.controller.Controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientManager {

    public final static String KEY_PACKAGENAME = "packageName";
    public final static String KEY_DATA = "data";

    public static final String TAG = "ClientManager";

    /**
     * Holds the application context rather than the one passed in, and is used for package lookups
     * and system services.
     */
    public Context mContext;

    /**
     * Recorders already registered, keyed by inputType. It stays null until the first successful
     * registration and is only touched inside synchronized (ClientManager.this).
     */
    public Map<Integer, ThirdRecorder> mThirdRecorder;

    public ClientManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public IAliTVASR.Stub getIAliTVASR() {
        return IAliTVASRImpl;
    }

    /**
     * Request code understood by clientToAsr; any other code is ignored.
     */
    public static final int ID_SET_BACKGROUND_SERVICE = 10002;
    /**
     * The getService type that registers a recorder; any other type returns null.
     */
    public static final int TYPE_SERVER_REGISTER_RECORDER = 0;

    public IAliTVASR.Stub IAliTVASRImpl = new IAliTVASR.Stub() {

        @Override
        public void setASRMode(String packageName, int mode) throws RemoteException {
            Controller.getInstance().getAiLabsCore().setAsrMode(packageName, mode);
        }

        @Override
        public void showASRUI(String packageName, boolean show) throws RemoteException {
            Controller.getInstance().getAiLabsCore().showAsrUI(packageName, show);
        }

        @Override
        public void setAliTVASREnable(String packageName, boolean enable) throws RemoteException {
            Controller.getInstance().getAiLabsCore().setEnable(packageName, enable);
        }

        @Override
        public void registerCallback(String packageName, IAliTVASRCallback callback, boolean isLocal) throws RemoteException {
            // Each registration wraps the remote callback anew with the application context, so
            // AiLabsCore reaches the client only through the IClientCallback interface.
            IClientCallback clientCallback = new NativeClientCallback(callback, mContext);
            Controller.getInstance().getAiLabsCore().registerCallback(packageName, clientCallback, isLocal);
            Log.e(TAG, "registerCallback: packageName = " + packageName);
        }

        @Override
        public void unregisterCallback(String packageName) throws RemoteException {
            Controller.getInstance().getAiLabsCore().unregisterCallback(packageName);
            Log.e(TAG, "unregisterCallback: packageName = " + packageName);
        }

        @Override
        public boolean playTTS(String tts) throws RemoteException {
            // Goes through the same permission check and playback as playTTSWithCallback, passing
            // a null callback.
            return this.playTTSWithCallback(tts, null);
        }

        @Override
        public boolean playTTSWithCallback(String tts, IAliTVASRTTSCallback callback) throws RemoteException {
            // Stays false when canPlayTts rejects the caller. Otherwise it is true only when
            // playVoice returns a positive value.
            boolean result = false;
            if (canPlayTts()) {
                AiLabsCore aiLabsCore = Controller.getInstance().getAiLabsCore();
                VoiceCallback voiceCallback = new VoiceCallback(callback);
                result = aiLabsCore.getVoiceManager().playVoice(tts, voiceCallback) > 0;
                Log.e(TAG, "playTTSWithCallback, ret= " + result + ", tts = " + tts + ", callback = " + callback);
            }
            return result;
        }

        @Override
        public void stopTTS() throws RemoteException {
            // Stopping is gated by the same screen and foreground check as playing, so a caller
            // that is not on top cannot stop speech.
            if (canPlayTts()) {
                Controller.getInstance().getAiLabsCore().getVoiceManager().stopVoice(-1);
            }
        }

        @Override
        public void setResultMode(String packageName, int mode) throws RemoteException {
            Controller.getInstance().getAiLabsCore().setResultMode(packageName, mode);
        }

        @Override
        public IBinder getService(int type, Bundle bundle) throws RemoteException {
            // Stays null for unknown types, for a failed registration, and for any throwable,
            // including one from a null bundle.
            ThirdRecorder binder = null;
            try {
                if (type == TYPE_SERVER_REGISTER_RECORDER) {
                    int inputType = bundle.getInt("inputType", -1);

                    // Lookup, creation and insert happen under one lock, so concurrent binder
                    // calls for the same inputType share one recorder instead of registering
                    // twice.
                    synchronized (ClientManager.this) {
                        ThirdRecorder recorder = null;
                        if (mThirdRecorder != null) {
                            recorder = mThirdRecorder.get(inputType);
                        }

                        if (recorder == null) {
                            // Audio parameters come from the bundle, with defaults used when a key
                            // is absent. These keys are read only on first registration, so later
                            // calls with different values get the cached recorder unchanged.
                            int virtualInputType = bundle.getInt("virtualInputType", -1);
                            boolean isNeedAsr = bundle.getBoolean("isNeedAsr", false);
                            int frequence = bundle.getInt("frequence", 16000);
                            int channle = bundle.getInt("channle", 1);
                            int format = bundle.getInt("format", 2);
                            recorder = new ThirdRecorder(inputType, virtualInputType, isNeedAsr, frequence, channle, format);

                            NativeRecorder nativeRecorder = new NativeRecorder(recorder);
                            // The recorder is cached only if AiLabsCore accepts the device. On
                            // refusal nothing is stored, so the next call for that inputType tries
                            // again.
                            if (AiLabsCore.getInstance().registerRecordDevice(inputType, nativeRecorder)) {
                                if (mThirdRecorder == null) {
                                    mThirdRecorder = new HashMap<Integer, ThirdRecorder>();
                                }

                                mThirdRecorder.put(inputType, recorder);
                                Log.e(TAG, "getService: binder success");
                            } else {
                                recorder = null;
                                Log.e(TAG, "getService: binder error");
                            }
                        }
                        // The ThirdRecorder itself is what the client receives as its IBinder.
                        binder = recorder;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            Log.e(TAG, "getService: binder = " + binder + " bundle = " + (bundle != null ? bundle.toString() : ""));

            return binder;
        }

        @Override
        public Bundle onFarDeviceData(Bundle data) throws RemoteException {
            return null;
        }

        @Override
        public Bundle updateAppScene(Bundle data) throws RemoteException {
            return null;
        }

        @Override
        public Bundle clientToAsr(int code, Bundle data) throws RemoteException {
            // Every path through this method returns null; it only acts on the request and sends
            // no data back.
            if (data == null) {
                return null;
            }
            
            switch (code) {
            case ID_SET_BACKGROUND_SERVICE:
                // A missing KEY_DATA reads as false. A missing or empty package name skips the
                // core update, but the request is still logged.
                boolean isService = data.getBoolean(KEY_DATA);
                String packageName = data.getString(KEY_PACKAGENAME);
                if (!TextUtils.isEmpty(packageName)) {
                    Controller.getInstance().getAiLabsCore().setBackgroundService(packageName, isService);
                }
                Log.e(TAG, "setbackground: packageName = " + packageName + "service = " + isService);
                break;
                
            default:
                break;
            }
            return null;
        }
    };

    public IAliTVASRCallback getASRListenner(String packageName) {
        return null;
    }


    // TTS is allowed only while the screen is on and the caller owns the top activity
    private boolean canPlayTts() {
        if (isScreenOn()) {
            try {
                // Binder.getCallingUid names the remote caller only while an incoming transaction
                // is being handled, so this check is meaningful only when reached from the stub's
                // methods.
                String packageName = mContext.getPackageManager().getNameForUid(Binder.getCallingUid());
                ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo runningTaskInfo = tasksInfo.get(0);
                ComponentName topActivity = runningTaskInfo.topActivity;
                // The comparison uses the top activity, not the base activity that
                // AppUtils.getTopPackage uses. Any failure, such as an empty task list, is caught
                // and counts as a denial.
                if (topActivity != null && TextUtils.equals(topActivity.getPackageName(), packageName)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean isScreenOn() {
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager or any exception is treated as the screen being off, which
            // also blocks TTS.
            return pm != null && pm.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
