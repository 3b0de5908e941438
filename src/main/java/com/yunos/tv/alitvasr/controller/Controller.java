/*
 * Builds and wires the voice SDK core once, then serves as a shared hub for the other modules. The
 * constructor initializes the core with a wrapped device, an optional wrapped DNS parser and the
 * app assets. It then creates the client and status managers, pushes the current system status,
 * links the session manager back to this controller and installs the LAN connector. Later methods
 * forward events and speech playback to the core, and register wrapped UI and grant callbacks.
 * Calls have an order: the four-argument getInstance must run before the no-argument one returns
 * anything, setUiManager before getUiManager, and setGrantCallBack before setGrantStatus.
 */
package com.yunos.tv.alitvasr.controller;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.Device.IDevice;
import com.alibaba.ailabs.geniesdk.Device.NativeDevice;
import com.alibaba.ailabs.geniesdk.client.ClientManager;
import com.alibaba.ailabs.geniesdk.dns.IDnsParser;
import com.alibaba.ailabs.geniesdk.dns.NativeDnsParser;
import com.alibaba.ailabs.geniesdk.grant.IGrant;
import com.alibaba.ailabs.geniesdk.grant.NativeGrant;
import com.alibaba.ailabs.geniesdk.lan.NativeLanConnector;
import com.alibaba.ailabs.geniesdk.status.StatusManager;
import com.alibaba.ailabs.geniesdk.status.SystemStatusUtis;
import com.alibaba.ailabs.geniesdk.ui.NativeUIManager;
import com.yunos.tv.alitvasr.controller.session.BaseSessionManager;
import com.yunos.tv.alitvasr.controller.session.IPreOnNLPResult;
import com.yunos.tv.alitvasr.lanconnector.LanConnector;
import com.yunos.tv.alitvasr.ui.interfaces.IUiManager;

/**
 * 全局控制器
 */
@SuppressWarnings("unused")
public class Controller {

    public Context mContext;
    public AiLabsCore mAiLabsCore;
    public NativeUIManager mUiManager;
    public BaseSessionManager mSessionManager;
    /**
     * Volatile, so the double-checked creation below hands other threads a fully built instance.
     */
    public static volatile Controller gInstance = null;
    public NativeGrant mNativeGrant;
    public StatusManager mStatusMgr;
    public ClientManager mClientManager;
    /**
     * Starts at SCREEN_SAVER_STOP and is changed only through setScreenSaverState or direct
     * assignment.
     */
    public int mScreenSaverState = SCREEN_SAVER_STOP;
    public IPreOnNLPResult mIPreOnNLPResult;

    public static final int SCREEN_SAVER_STOP = 0;       // 屏保已停止
    public static final int SCREEN_SAVER_START = 1;      // 屏保已开始

    /**
     * 全局唯一实例
     *
     * @param context 上下文
     * @param device  特定工程的设备接口
     * @return controller
     */
    public static Controller getInstance(Context context, IDevice device, BaseSessionManager sessionMgr, IDnsParser dnsParser) {
        // The outer check skips the lock once an instance exists; the inner check under the lock
        // lets only one thread construct it. Later calls ignore their arguments and return the
        // first instance.
        if (null == gInstance) {
            synchronized (Controller.class) {
                if (null == gInstance) {
                    gInstance = new Controller(context, device, sessionMgr, dnsParser);
                } // if (null == gInstance)
            } // synchronized (Controller.class)
        } // if (null == gInstance)
        return gInstance;
    }

    /**
     * 获取已生成的Controller对象
     */
    public static Controller getInstance() {
        // Returns null until the four-argument getInstance has created the instance.
        return gInstance;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param device  设备接口
     */
    public Controller(Context context, IDevice device, BaseSessionManager sessionMgr, IDnsParser dnsParser) {
        // Keeps the application context rather than the caller's, since the instance is held in a
        // static field.
        mContext = context.getApplicationContext();
        mAiLabsCore = AiLabsCore.getInstance(context);
        AssetManager assetManager = context.getResources().getAssets();

        // With no parser supplied, null is passed to init.
        NativeDnsParser nativeDnsParser = null;
        if (dnsParser != null) {
            nativeDnsParser = new NativeDnsParser(dnsParser);
        }
        // The core is initialized before anything else is attached to it, including the LAN
        // connector at the end.
        mAiLabsCore.init(new NativeDevice(device, mContext), nativeDnsParser, assetManager);

        mClientManager = new ClientManager(context);

        mStatusMgr = new StatusManager();
        // Gives the new status manager a snapshot of the system status at construction time.
        SystemStatusUtis.reportAllStatus(mStatusMgr, context);

        mSessionManager = sessionMgr;
        // sessionMgr must not be null, or this line throws; the session manager receives a
        // back-reference to this controller.
        mSessionManager.setController(this);

        // 局域网连接器
        mAiLabsCore.setLanConnector(new NativeLanConnector(new LanConnector(mContext)));
    }

    /**
     * 向云端发送文本事件
     *
     * @param type 域
     * @param text 语音合成的文字
     * @param code 命令code
     * @param once 是否单次语义解析
     * @return 调用结果
     */
    @SuppressWarnings("unused")
    public int sendEventToCloud(String type, String text, String data, int code, boolean once) {
        // Passes the core's result code through unchanged.
        return mAiLabsCore.sendEventToCloud(type, text, data, code, once);
    }

    /**
     * 合成声音播报文字
     *
     * @param text 语音合成的文字
     * @param once 是否单次语义解析
     * @return 调用结果
     */
    @SuppressWarnings("unused")
    public int textSynthesizeEvent(String text, boolean once) {
        return mAiLabsCore.playTts(text, once);
    }

    /**
     * 获取全局context
     *
     * @return context
     */
    @SuppressWarnings("unused")
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取全局ui管理
     *
     * @return ui管理器
     */
    @SuppressWarnings("unused")
    public IUiManager getUiManager() {
        // Null until setUiManager has been called.
        if (mUiManager != null) {
            return mUiManager.getUiManager();
        } else {
            return null;
        }
    }

    /**
     * 获取 BaseSessionManager
     *
     * @return BaseSessionManager
     */
    public BaseSessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * 功能描述：获取运行状态管理类
     */
    public StatusManager getStatusManager() {
        return mStatusMgr;
    }

    public ClientManager getClientManager() {
        return mClientManager;
    }

    /**
     * 获取AiLabsCore
     *
     * @return AiLabsCore
     */
    public AiLabsCore getAiLabsCore() {
        return mAiLabsCore;
    }

    /**
     * @param ui UI管理
     */
    public void setUiManager(IUiManager ui) {
        // Wraps the interface in a native adapter and registers it with the core under UI type 15,
        // then keeps the wrapper, so getUiManager hands back the same ui.
        NativeUIManager nativeUIManager = new NativeUIManager(ui);
        // 15: 注册的UI类型
        AiLabsCore.getInstance(mContext).setUIManager(15, nativeUIManager);
        mUiManager = nativeUIManager;
    }

    /**
     * 功能描述: 设置授权回调
     *
     * @param grant 授权回调
     */
    public void setGrantCallBack(IGrant grant) {
        // Replaces any earlier wrapper, so setGrantStatus always reports to the most recent
        // callback.
        mNativeGrant = new NativeGrant(grant);
        mAiLabsCore.setGrantCallBack(mNativeGrant);
    }

    /**
     * 功能描述: 设置授权状态
     *
     * @param status 授权状态
     */
    public void setGrantStatus(boolean status) {
        // Status reports made before setGrantCallBack are dropped without notice.
        if (mNativeGrant != null) {
            mNativeGrant.nativeGrant(status);
        }
    }

    /**
     * 获取是否正在播放屏保
     *
     * @return 屏保状态
     */
    public int getScreenSaverState() {
        return mScreenSaverState;
    }

    // 设置预结果回调
    public void setPreOnResultCallback(IPreOnNLPResult callback) {
        // Only stored here; other modules read it back through getPreOnResultCallback.
        mIPreOnNLPResult = callback;
    }

    // 获取预结果回调
    public IPreOnNLPResult getPreOnResultCallback() {
        return mIPreOnNLPResult;
    }

    /**
     * @param state 屏保当前状态
     */
    public void setScreenSaverState(int state) {
        // The value is not checked, so any int is accepted, not just the two SCREEN_SAVER
        // constants.
        mScreenSaverState = state;
    }
}
