/*
 * Sets up and holds the process-wide voice assistant. getInstance creates one instance from a
 * Context, and init must then run once. init finds the native certificate library and builds the
 * core device from it. It then wires the controller, recorder, TTS engine and user tracing into
 * the core, starts the native service and registers Bluetooth monitoring. The same instance
 * answers the core's grant requests and forwards user-tracking records to the uploader.
 * getTvContext builds the JSON context for the TV from system info (cached or freshly built),
 * scene paging info, package versions, memory, client version and locale.
 */
package com.alibaba.ailabs.custom.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.audio.TtsEngineImpl;
import com.alibaba.ailabs.custom.audio.TtsManager;
import com.alibaba.ailabs.custom.bean.AppContextType;
import com.alibaba.ailabs.custom.bean.GrantDialog;
import com.alibaba.ailabs.custom.bean.IPreOnCommand;
import com.alibaba.ailabs.custom.tracker.UserTrackUploader;
import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.custom.util.SharedPreferencesUtils;
import com.alibaba.ailabs.custom.util.StringUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.audioin.recorder.BaseRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;
import com.alibaba.ailabs.geniesdk.grant.IGrant;
import com.alibaba.ailabs.geniesdk.record.NativeRecorder;
import com.alibaba.ailabs.geniesdk.ut.IUserTracer;
import com.alibaba.ailabs.geniesdk.ut.NativeUserTracer;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yunos.tv.alitvasr.controller.Controller;
import com.yunos.tv.alitvasr.controller.session.BaseSessionManager;
import com.yunos.tv.alitvasr.ui.interfaces.IUiManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

public class AliGenieSDK implements IUserTracer, IGrant {

    /**
     * Name of the SharedPreferences file that getSystemInfo reads a stored system-info JSON from.
     */
    public static final String USER_PREFERENCE = "asr_user_preference";

    /**
     * Key in that file. A non-empty value replaces the system info that would otherwise be built
     * in code.
     */
    public static final String ALI_YINGSHI_SYSTEM_INFO = "ali_yingshi_system_info";

    /**
     * Lazily created singleton. The field is public, but getInstance is the only code here that
     * assigns it.
     */
    public static AliGenieSDK instance;

    public Context context;

    /**
     * Sound page type reported by getSceneExtInfo. It holds the "none" type until setSoundType
     * changes it.
     */
    public int soundType = AppContextType.SoundPageType.SOUND_PAGE_TYPE_NONE.getType();

    /**
     * Cache of the stored system-info string. Once it is non-empty, preferences are not read
     * again.
     */
    public String aliYingshiSystemInfo = null;

    /**
     * Passed to the core device inside init, so it only takes effect if setMacAddress runs before
     * init.
     */
    public String macAddress;

    /**
     * Registers the context with SystemInfo and creates the core before any other step uses them.
     */
    public AliGenieSDK(Context context) {
        this.context = context;
        SystemInfo.setContext(context);
        AiLabsCore.getInstance(context);
    }

    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses reflection to set the current ActivityThread's mHiddenApiWarningShown flag, so the
        // framework treats its hidden-API warning as already shown. Any failure is only printed.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field extField = cls.getDeclaredField("mHiddenApiWarningShown");
            extField.setAccessible(true);
            extField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The config directory sits under the app files dir: it is named by configDirName, or
     * "aligeniesdk" when the name is empty, and it holds config.json. libcapem.so is searched for
     * in this order: the app's lib dir, the native library dir, the files dir, /system/lib, then
     * /system/lib64. The first file that exists is used. If none exists the result is null, and
     * init turns that into an exception.
     */
    private CoreDevice getDevice(String configDirName) {
        String res = "";
        if (StringUtil.isNotEmpty(configDirName)) {
            res = context.getFilesDir() + "/" + configDirName;
        } else {
            res = context.getFilesDir() + "/aligeniesdk";
        }
        File res_dir = new File(res);
        if (!res_dir.exists()) {
            // mkdir creates only the last path level, and its result is not checked.
            res_dir.mkdir();
        }
        String config_file_path = res + "/config.json";

        File caFile = new File(context.getFilesDir().getParentFile().getAbsolutePath() + "/lib/libcapem.so");
        if (!caFile.exists()) {
            caFile = new File(context.getApplicationInfo().nativeLibraryDir + "/libcapem.so");
            if (!caFile.exists()) {
                caFile = new File(context.getFilesDir().getAbsolutePath() + "/libcapem.so");
                if (!caFile.exists()) {
                    caFile = new File("/system/lib/libcapem.so");
                    if (!caFile.exists()) {
                        caFile = new File("/system/lib64/libcapem.so");
                        if (!caFile.exists()) {
                        }
                    }
                }
            }
        }
        if (caFile.exists()) {
            return new CoreDevice(res, config_file_path, context, caFile.getAbsolutePath());
        } else {
            return null;
        }
    }

    /**
     * Same search order as the certificate library, here for libvad_res.so. When no candidate
     * exists, null is returned and handed to the recorder as its VAD path.
     */
    private String getVadResBinPath() {
        File vadResFile = new File(context.getFilesDir().getParentFile().getAbsolutePath() + "/lib/libvad_res.so");
        if (!vadResFile.exists()) {
            vadResFile = new File(context.getApplicationInfo().nativeLibraryDir + "/libvad_res.so");
            if (!vadResFile.exists()) {
                vadResFile = new File(context.getFilesDir().getAbsolutePath() + "/libvad_res.so");
                if (!vadResFile.exists()) {
                    vadResFile = new File("/system/lib/libvad_res.so");
                    if (!vadResFile.exists()) {
                        vadResFile = new File("/system/lib64/libvad_res.so");
                        if (!vadResFile.exists()) {
                        }
                    }
                }
            }
        }
        return vadResFile.exists() ? vadResFile.getAbsolutePath() : null;
    }

    /**
     * Double-checked creation. Later calls ignore their context argument and return the first
     * instance.
     */
    public static AliGenieSDK getInstance(Context context) {
        if (instance == null) {
            synchronized (AliGenieSDK.class) {
                if (instance == null) {
                    instance = new AliGenieSDK(context);
                }
            }
        }
        return instance;
    }

    /**
     * Language and country come from the current configuration's locale. With a null context the
     * returned object is empty.
     */
    private JSONObject getLocalInfo() {
        JSONObject localinfo = new JSONObject();
        if (context != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            try {
                localinfo.put("language", language == null ? "" : language);
                localinfo.put("country", country == null ? "" : country);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localinfo;
    }

    /**
     * If the preference holds a string that parses, that object is returned with area_code set
     * from the system property. Otherwise, including on a parse failure, a new object is built
     * from build data, the device id and app versions.
     */
    private JSONObject getSystemInfo() {
        String areaCode = SystemInfo.getSystemProperty("persist.sys.asr.areacode", "");
        if (context != null) {
            if (TextUtils.isEmpty(aliYingshiSystemInfo)) {
                try {
                    SharedPreferences userPerference = SharedPreferencesUtils.getSharedPreferences(context, USER_PREFERENCE);
                    if (userPerference != null) {
                        aliYingshiSystemInfo = userPerference.getString(ALI_YINGSHI_SYSTEM_INFO, "");
                    }
                } catch (Exception e) {
                }
            }
            if (!TextUtils.isEmpty(aliYingshiSystemInfo)) {
                JSONObject localSystemInfo = null;
                try {
                    localSystemInfo = JSON.parseObject(aliYingshiSystemInfo);
                    // These null checks keep area_code out only when the property lookup yields
                    // null instead of its "" default.
                    if (areaCode != null) {
                        localSystemInfo.put("area_code", areaCode);
                    }
                    return localSystemInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject systemInfo = new JSONObject();
        if (areaCode != null) {
            systemInfo.put("area_code", areaCode);
        }
        systemInfo.put("uuid", "UUID");
        systemInfo.put("device_model", android.os.Build.MODEL);
        systemInfo.put("device_firmware_version", android.os.Build.VERSION.RELEASE);
        systemInfo.put("firmware", Build.VERSION.RELEASE);
        systemInfo.put("edu_version_code", 2100405003);
        systemInfo.put("device_sn", ((android.telephony.TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId());
        systemInfo.put("bcp", "1");
        systemInfo.put("charge_type", "2,3,5");
        systemInfo.put("from", "0,7,9");
        systemInfo.put("device_media", "s265_1080p");
        systemInfo.put("sw", "sw1080");
        // Reads the version of the first video app. If that gives zero or less, the second
        // package's version is used.
        int version_cibo = SystemInfo.getAppVersionCode(context, "com.yunos.tv.yingshi.boutique");
        if (version_cibo <= 0)
            version_cibo = SystemInfo.getAppVersionCode(context, "com.cibn.tv");
        systemInfo.put("version_code", version_cibo);
        systemInfo.put("deviceMode", "0");
        LogUtils.d("getSystemInfo build systemInfo:" + systemInfo.toString());
        return systemInfo;
    }

    /**
     * The order matters. The device must exist before the controller is made from it, and the
     * pre-command handler and MAC are attached to the device first. The recorder gets its VAD path
     * before it is registered and wrapped as the core's global record device. After that the
     * native service starts, stale "tts" files are deleted, the TTS engine is installed, tracing
     * is hooked to this object, Bluetooth monitoring is registered, and message 11 goes to the
     * device controller.
     */
    public void init(String configDirName, IUiManager uiManager, BaseRecorder recorder, BaseSessionManager sessionManager,
                     IPreOnCommand preOnCommand) {
        closeAndroidPDialog();
        CoreDevice device = getDevice(configDirName);
        if (device == null) {
            // Without the certificate library no device can be built, so init stops here before
            // anything is wired.
            throw new RuntimeException("libcapem.so not found!");
        }
        if (preOnCommand != null) {
            device.setPreOnCommand(preOnCommand);
        }
        if (macAddress != null) {
            device.setMacAddr(macAddress);
        }
        Controller controller = Controller.getInstance(context, device, sessionManager,
                null);
        controller.setUiManager(uiManager);
        controller.setGrantCallBack(this);
        // The recorder must be non-null, or this line throws.
        recorder.setVadResBinPath(getVadResBinPath());
        RecorderManager.getInstance().setRecorder(recorder);
        AiLabsCore.getInstance(context).setGlobalRecordDevice(new NativeRecorder(RecorderManager.getInstance().getRecorder()));

        startService("com.alibaba.ailabs.geniesdk.NativeService");
        FileUtil.deleteFiles(context.getFilesDir(), "tts");
        TtsManager.getInstance().setTtsEngine(new TtsEngineImpl());
        // Called only so that the bridge singleton gets created.
        MediaOutputBridge.getInstance();
        AiLabsCore.getInstance(context).setUserTrace(new NativeUserTracer(this));
        registerSystemMonitorReceiver(context);
        DeviceController.getInstance().sendEmptyMessage(11);
    }

    /**
     * Supplies a new BaseSessionManager built on the held context.
     */
    public void init(String configDirName, IUiManager uiManager, BaseRecorder recorder, IPreOnCommand preOnCommand) {
        init(configDirName, uiManager, recorder, new BaseSessionManager(context), preOnCommand);
    }

    /**
     * @param configDirName 配置目录名，如果该参数为空，将默认使用aligeniesdk目录.
     */
    public void init(String configDirName, IUiManager uiManager, BaseRecorder recorder) {
        // Passes no pre-command handler, so the device keeps its own.
        init(configDirName, uiManager, recorder, null);
    }

    /**
     * The core asks the user to let a LAN connector bind: the consent dialog shows on the main
     * thread and reports the answer to the core.
     */
    @Override
    public int requsetGrant() {
        // The dialog is built on the main looper, since the caller may run on another thread. 0 is
        // returned at once, before the user answers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new GrantDialog(context);
            }
        });
        return 0;
    }

    public void enableMusicMode() {
        AiLabsCore.getInstance().enableMusicMode();
    }

    /**
     * The value shows up as soundType in the next getSceneExtInfo and getTvContext output.
     */
    public void setSoundType(int sound_type) {
        soundType = sound_type;
    }

    /**
     * @return 场景扩展信息
     */
    public String getSceneExtInfo() {
        // The local variable named context hides the field. With soundType s the result is
        // soundType s, soundData with pageNum 1, pageSize 5 and pageCount 4, and context with
        // pageSizeMax 20.
        JSONObject context = new JSONObject();
        JSONObject soundData = new JSONObject();
        JSONObject pagerContext = new JSONObject();
        try {
            context.put("soundType", soundType);
            soundData.put("pageNum", 1);
            soundData.put("pageSize", 5);
            soundData.put("pageCount", 4);
            context.put("soundData", soundData);
            pagerContext.put("pageSizeMax", 20);
            context.put("context", pagerContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.toString();
    }

    /**
     * @return TV上下文信息
     */
    public String getTvContext() {
        JSONObject context = new JSONObject();
        context.put("systemInfo", getSystemInfo());
        // sceneExtInfo is put in as a string, not an object, so it appears as escaped JSON text
        // inside the result.
        context.put("sceneExtInfo", getSceneExtInfo());

        // packageInfo
        JSONObject packageInfo = new JSONObject();
        // Only one video app is listed. The first package appears when its version is positive;
        // otherwise the second package appears with whatever version is read.
        int version_cibo = SystemInfo.getAppVersionCode(this.context, "com.yunos.tv.yingshi.boutique");
        if (version_cibo > 0) {
            packageInfo.put("com.yunos.tv.yingshi.boutique", version_cibo);
        } else {
            packageInfo.put("com.cibn.tv", SystemInfo.getAppVersionCode(this.context, "com.cibn.tv"));
        }

        packageInfo.put("com.yunos.tv.appstore", 2101407000);
        context.put("packageInfo", packageInfo);
        context.put("memory", SystemInfo.getMemory());
        context.put("clientVersion", SystemInfo.getAppVersionName());

        context.put("localeInfo", getLocalInfo());
        context.put("protocolVersion", 2);
        LogUtils.d("Build TvContext:" + context.toJSONString());
        return context.toJSONString();
    }

    /**
     * This class keeps no reference to the receiver, so it cannot unregister it later. It stays
     * registered for the given context's lifetime.
     */
    private void registerSystemMonitorReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_BT_PAIR_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.a2dp-sink.profile.action.CONNECTION_STATE_CHANGED");
        context.registerReceiver(new SystemMonitorReceiver(), intentFilter);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Starts a service of this app by class name. Any Throwable is only printed, so init carries
     * on.
     */
    private void startService(String className) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), className);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void send(String type, String name, String content, Map<String, String> extra) {
        LogUtils.d("UT======>type=" + type + ", name=" + name + ", content=" + content);
        try {
            JSONObject object = JSON.parseObject(content);
            JSONObject result = null;
            if (object.containsKey("result")) {
                Object o = object.get("result");
                if (o instanceof JSONObject) {
                    result = (JSONObject) o;
                }
            }
            UserTrackUploader.getInstance().upload(type, name, result != null ? result : object, extra);
        } catch (Exception e) {
            LogUtils.e("UT====>parse content failed, e=" + e);
        }
    }
}
