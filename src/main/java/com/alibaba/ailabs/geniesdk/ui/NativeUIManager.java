/*
 * Wraps an IUiManager and registers itself as its UI listener. It turns speech-session callbacks
 * (record start and stop, streaming text, NLP results, notifications, low memory) into messages on
 * a main-looper Handler, so the wrapped manager sees them on the main thread; volume is handled on
 * the caller's thread instead. handleMessage drops session messages in a checked id range when the
 * UI is hidden or the session differs from mSessionId, which each record start sets. NLP results
 * pass through a pretreatment chain that decides between consuming them, hiding the UI or showing
 * the recognition result. Notifications with keys 5 and 10 are also forwarded to the core's player
 * and VoiceManager.
 */
package com.alibaba.ailabs.geniesdk.ui;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.yunos.tv.alitvasr.controller.Controller;
import com.yunos.tv.alitvasr.controller.IUIListener;
import com.yunos.tv.alitvasr.controller.protocol.CommandInfo;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolExtra;
import com.yunos.tv.alitvasr.controller.session.IPreOnNLPResult;
import com.yunos.tv.alitvasr.ui.interfaces.IBaseView;
import com.yunos.tv.alitvasr.ui.interfaces.IUiManager;

import org.json.JSONObject;

public class NativeUIManager implements Handler.Callback, IUiManager, IUIListener {
    public static final String TAG = "NativeUIManager";
    /**
     * Message ids: MSG_MIN is 1001, so record start is 1004, stream 1005, volume 1006, NLP result
     * 1009, record stop 1011, hide 1013, notify 1101 and low memory 1102.
     */
    public static final int MSG_MIN = 1000 + 1;
    public static final int MSG_onRecordStart = MSG_MIN + 3;
    public static final int MSG_onStream = MSG_MIN + 4;
    public static final int MSG_onVolume = MSG_MIN + 5;
    /**
     * The checked range is 1005 to 1011, covering stream, volume, NLP result and record stop.
     * Record start (1004) lies just below it, so it is never filtered and can always set
     * mSessionId.
     */
    public static final int MSG_CHECK_MIN = MSG_onRecordStart + 1;
    public static final int MSG_onNLPResult = MSG_MIN + 8;
    public static final int MSG_onRecordStop = MSG_MIN + 10;
    public static final int MSG_CHECK_MAX = MSG_onRecordStop;
    public static final int MSG_hideMainDialog = MSG_MIN + 12;
    public static final int MSG_MAX = 1100;
    public static final int MSG_onNotify = MSG_MIN + 100;
    public static final int MSG_onLowMemory = MSG_MIN + 101;

    /**
     * Messages obtained on this handler are dispatched to handleMessage below, on the main thread.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper(), this);
    public IUiManager mIUiManager;
    public long mNative;
    /**
     * Session id of the most recent record start, -1 until the first one arrives.
     */
    public int mSessionId = -1;
    public IUIListener mIUIListener;

    /**
     * Registering as listener routes the wrapped manager's onShow calls back through this class;
     * with a null manager, handleMessage returns false for everything.
     */
    public NativeUIManager(IUiManager iuiManager) {
        this.mIUiManager = iuiManager;
        if (iuiManager != null) {
            iuiManager.setUIListener(this);
        }
    }

    public IUiManager getUiManager() {
        return mIUiManager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For session messages arg1 is the session id; for MSG_onNotify it is the notification key
        // instead.
        int sessionId = msg.arg1;
        if (mIUiManager == null) {
            return false;
        }
        try {
            // Example: a stream message for session 3 while mSessionId is 4 is logged and dropped,
            // but still reported as handled.
            if ((msg.what >= MSG_CHECK_MIN && msg.what <= MSG_CHECK_MAX) &&
                (!mIUiManager.isUiShowing() || mSessionId != sessionId)) {
                Log.e(TAG, "no process what = " + msg.what + "sessionId = " + sessionId + " mSessionId = " + mSessionId);
                return true;
            }
            JSONObject commandParams = null;
            switch (msg.what) {
                case MSG_onStream: {
                    mIUiManager.onStreaming(sessionId, (String) msg.obj, msg.arg2 != 0);
                    break;
                }
                case MSG_onNLPResult: {
                    ProtocolData data = (ProtocolData) msg.obj;
                    if (data != null) {
                        // 0: not handled, 1: hide the UI, 2: already consumed
                        int retValue = 0;
                        {
                            ProtocolExtra extra = (ProtocolExtra) data.getExtraData();
                            String commandDomain = null;
                            String command = null;
                            if (extra != null && extra.commandInfo != null) {
                                CommandInfo info = extra.commandInfo;
                                commandDomain = info.commandDomain;
                                command = info.command;
                                commandParams = info.commandParams;
                                // The UI manager is offered the command only while the UI is
                                // showing.
                                if (mIUiManager.isUiShowing()) {
                                    Log.e(TAG, "commandDomain = " + commandDomain + ",command = " + command + ", commandParams= " + commandParams);
                                    retValue = mIUiManager.onPretreatedResult(sessionId, data, commandDomain, command, commandParams, data.getQuestion());
                                }
                            }
                            // The controller's hook gets a turn only if the UI manager returned 0.
                            // With no command info, or with the UI hidden, domain, command and
                            // params stay null.
                            if (retValue == 0) {
                                IPreOnNLPResult preOnNLPResult = Controller.getInstance().getPreOnResultCallback();
                                if (preOnNLPResult != null) {
                                    retValue = preOnNLPResult.preOnNLPResult(sessionId, data, commandDomain, command, commandParams);
                                }
                            }
                            // 2 ends processing; 1 hides the UI; 0 or any other value falls
                            // through to onRecognizeResult.
                            if (retValue != 2) {
                                if (retValue == 1) {
                                    mIUiManager.hideUi();
                                } else {
                                    mIUiManager.onRecognizeResult(sessionId, data);
                                }
                            }
                        }
                    }
                    break;
                }
                case MSG_onNotify: {
                    // Key 5 passes arg2 to the core player as a status. Key 10 passes it to
                    // VoiceManager with id -1, meaning the current TTS request. Every
                    // notification, these included, then reaches the UI manager with arg3 as 0.
                    if (msg.arg1 == 5) {
                        int status = msg.arg2;
                        AiLabsCore instance = AiLabsCore.getInstance();
                        if (instance != null) {
                            instance.getPlayer().onStatus(0, status);
                        }
                        Log.e(TAG, "status  = " + status);
                    } else if (msg.arg1 == 10) {
                        AiLabsCore instance = AiLabsCore.getInstance();
                        if (instance != null) {
                            instance.getVoiceManager().onTtsStatus(-1, msg.arg2);
                        }
                    }
                    mIUiManager.onNotify(msg.arg1, msg.obj, msg.arg2, 0);
                    break;
                }
                case MSG_onLowMemory: {
                    // Low memory is forwarded only while the UI is hidden.
                    if (!mIUiManager.isUiShowing()) {
                        mIUiManager.onLowMemory();
                        Log.e(TAG, "MSG_onLowMemory");
                    }
                    break;
                }
                case MSG_onRecordStart: {
                    mSessionId = sessionId;
                    mIUiManager.onRecordStart(sessionId);
                    break;
                }
                case MSG_onVolume: {
                    mIUiManager.onVolume(sessionId, msg.arg2);
                    break;
                }
                case MSG_onRecordStop: {
                    mIUiManager.onRecordStop(sessionId);
                    break;
                }
                case MSG_hideMainDialog: {
                    if (mIUiManager.isUiShowing()) {
                        mIUiManager.hideUi();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the wrapped manager are printed and swallowed, and the message still
            // counts as handled.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void hideUi() {
        // Hiding is deferred to the main thread, where it happens only if the UI is showing at
        // that moment.
        Message.obtain(mMainHandler, MSG_hideMainDialog).sendToTarget();
    }

    @Override
    public boolean isUiShowing() {
        if (mIUiManager == null) {
            return false;
        }
        return mIUiManager.isUiShowing();
    }

    @Override
    public int onPretreatedResult(int sessionId, ProtocolData data, String commandDomain, String command,
                                  JSONObject commandParams, String question) {
        // The overload carrying ProtocolData returns 0, meaning not handled.
        return 0;
    }

    @Override
    public int onPretreatedResult(int sessionId, String commandDomain, String command,
                                  JSONObject commandParams, String question) {
        IBaseView uiManager = mIUiManager;
        if (uiManager != null) {
            return uiManager.onPretreatedResult(sessionId, commandDomain, command, commandParams, question);
        }
        return 0;
    }

    @Override
    public void onLowMemory() {
        Message.obtain(mMainHandler, MSG_onLowMemory).sendToTarget();
        // A second, delayed step: 5000 ms later the main thread runs a GC pass. It runs whether or
        // not the UI manager acted on the message.
        mMainHandler.postDelayed(() -> {
            NativeUIManager.gcAndFinalize();
            Log.e(TAG, "NativeUIManager System gc");
        }, 5000);
    }

    /**
     * Objects released by finalizers after the first gc can only be reclaimed by the second one.
     */
    public static void gcAndFinalize() {
        System.gc();
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onNotify(int key, Object data, int arg2, int arg3) {
        // A message holds only two ints (key and arg2) plus an object, so for key 13 with no data
        // arg3 is boxed into data. Otherwise arg3 is dropped.
        if (data == null && key == 13) {
            Log.e("FangaoDialogManager", "arg2=" + arg3);
            data = arg3;
        }
        Message.obtain(mMainHandler, MSG_onNotify, key, arg2, data).sendToTarget();
    }

    @Override
    public void onRecognizeResult(int sessionId, ProtocolData data) {
        if (data != null) {
            Message.obtain(mMainHandler, MSG_onNLPResult, sessionId, 0, data).sendToTarget();
        }
    }

    @Override
    public void onRecordStart(int sessionId) {
        // Runs on its own thread so the 500 ms sleep and the synchronous key send don't block the
        // caller; the unknown-key press is injected only if the UI is still showing.
        new Thread() {
            public void run() {
                try {
                    sleep(500);
                    if (isUiShowing()) {
                        Instrumentation instrumentation = new Instrumentation();
                        instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_UNKNOWN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Messages are handled in order, so checked messages for this session that are posted
        // after this one pass the session filter.
        Message msg = Message.obtain(mMainHandler, MSG_onRecordStart, sessionId, 0);
        msg.sendToTarget();
        Log.e(TAG, "onRecordStart what = " + msg.what + "sessionId = " + sessionId);
    }

    @Override
    public void onRecordStop(int sessionId) {
        Message.obtain(mMainHandler, MSG_onRecordStop, sessionId, 0).sendToTarget();
    }

    @Override
    public void onStreaming(int sessionId, String streamingContent, boolean isFinal) {
        Message.obtain(mMainHandler, MSG_onStream, sessionId, isFinal ? 1 : 0, streamingContent).sendToTarget();
    }

    @Override
    public void onVolume(int sessionId, int volume) {
        // Volumes for any other session are dropped here. mSessionId is read on the caller's
        // thread.
        if (mSessionId == sessionId) {
            // Handled synchronously on the calling thread
            Message msg = Message.obtain(mMainHandler, MSG_onVolume, sessionId, volume);
            // The message is never queued: it is handled on the calling thread, still goes through
            // the checked-range filter, and is recycled straight afterwards.
            handleMessage(msg);
            msg.recycle();
        }
    }

    @Override
    public void onShow(boolean isShow) {
        // Native code is told first, then any listener set through setUIListener.
        onNativeShow(isShow);
        if (mIUIListener != null) {
            mIUIListener.onShow(isShow);
        }
    }

    @Override
    public void setUIListener(IUIListener uiListener) {
        mIUIListener = uiListener;
    }

    @Override
    public String getTvContext(boolean simpleAsr, String datas) {
        // Returns null when no UI manager is wrapped.
        if (getUiManager() != null) {
            return getUiManager().getTvContext(simpleAsr, datas);
        }
        return null;
    }

    private native void onNativeShow(boolean isShow);

    /**
     * Entry point for native code, with params as JSON text. Text that fails to parse, e.g. "{",
     * becomes null params but is still pretreated. Returns 0 when the UI is hidden or the wrapped
     * call throws.
     */
    public int onNativePretreatedResult(int sessionId, String commandDomain, String command,
                                        String commandParams, String question) {
        if (isUiShowing()) {
            JSONObject params;
            if (commandParams != null) {
                try {
                    params = new JSONObject(commandParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    params = null;
                }
            } else {
                params = null;
            }
            try {
                return onPretreatedResult(sessionId, commandDomain, command, params, question);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

}
