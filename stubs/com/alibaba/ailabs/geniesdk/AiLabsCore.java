/*
 * Appends every Java-side call to calls through record, and calls(name) and last(name) read them
 * back without the name, e.g. last("onClientData") giving {7, "hello"}. Registration methods are
 * plain assignments. Talk, volume and stream events fan out over copies of the UI managers and
 * clients taken under the lock, so the callbacks run outside it. The cloud* methods use the
 * current sessionId and so follow the latest startTalk, and cloudCommand needs init to have set
 * device first.
 */
package com.alibaba.ailabs.geniesdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.ailabs.geniesdk.Device.NativeDevice;
import com.alibaba.ailabs.geniesdk.client.ClientReturn;
import com.alibaba.ailabs.geniesdk.client.IClientCallback;
import com.alibaba.ailabs.geniesdk.client.NativeClientCallback;
import com.alibaba.ailabs.geniesdk.client.ThridContext;
import com.alibaba.ailabs.geniesdk.dns.NativeDnsParser;
import com.alibaba.ailabs.geniesdk.grant.NativeGrant;
import com.alibaba.ailabs.geniesdk.lan.NativeLanConnector;
import com.alibaba.ailabs.geniesdk.player.NativeIPlayer;
import com.alibaba.ailabs.geniesdk.record.NativeRecorder;
import com.alibaba.ailabs.geniesdk.record.WakeUpInfo;
import com.alibaba.ailabs.geniesdk.tts.VoiceManager;
import com.alibaba.ailabs.geniesdk.ui.NativeUIManager;
import com.alibaba.ailabs.geniesdk.ut.NativeUserTracer;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native voice core (its library and the cloud behind it can't be had here).
 * It keeps what the Java side registers, records every call the Java side makes into it (and the
 * natives of NativeShadows), hands out TTS request ids, echoes notifyState to the UI managers'
 * onNotify, and runs a talk session on startTalk/stopTalk with the registered recorder, telling
 * the client apps in the foreground of it. What the cloud would send is handed in by a caller
 * through the cloud* methods, and the core's grant request through requestGrant.
 */
public class AiLabsCore {

    public static AiLabsCore instance;

    public Context context;
    public NativeDevice device;
    public NativeDnsParser dnsParser;
    public AssetManager assets;
    public NativeIPlayer player = new NativeIPlayer();
    public NativeRecorder globalRecorder;
    public final Map<Integer, NativeRecorder> recorders = new HashMap<>();
    public final Map<Integer, NativeUIManager> uiManagers = new LinkedHashMap<>();
    public NativeLanConnector lanConnector;
    public NativeGrant grant;
    public NativeUserTracer userTracer;
    public final Map<String, IClientCallback> clients = new LinkedHashMap<>();
    public final VoiceManager voiceManager = new VoiceManager();
    public boolean musicMode;
    public int ttsId;
    /** The current talk session; startTalk opens the next one. */
    public int sessionId;
    /** The audio the recorders handed in. */
    public final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    /** Each call the Java side made, in order: its name, then its arguments. */
    public final List<Object[]> calls = new ArrayList<>();

    public AiLabsCore(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context wins; later calls return that same core whatever context they
     * pass.
     */
    public static synchronized AiLabsCore getInstance(Context context) {
        if (instance == null) {
            instance = new AiLabsCore(context);
        }
        return instance;
    }

    public static AiLabsCore getInstance() {
        return instance;
    }

    public synchronized void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    /** The arguments of each recorded call of that name, oldest first. */
    public synchronized List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found.add(Arrays.copyOfRange(call, 1, call.length));
            }
        }
        return found;
    }

    public Object[] last(String name) {
        List<Object[]> found = calls(name);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private synchronized List<NativeUIManager> uis() {
        return new ArrayList<>(uiManagers.values());
    }

    /** The registered client apps that say they are in the foreground: they follow the talk session. */
    private List<IClientCallback> foregroundClients() {
        List<IClientCallback> all;
        synchronized (this) {
            all = new ArrayList<>(clients.values());
        }
        List<IClientCallback> found = new ArrayList<>();
        for (IClientCallback client : all) {
            if (client.isForegroundApp()) {
                found.add(client);
            }
        }
        return found;
    }

    /** Tells the foreground clients the session's status: 1 recording, 2 stopped, 3 recognizing, 5 volume. */
    private void clientStatus(int status, int volume) {
        for (IClientCallback client : foregroundClients()) {
            client.onASRStatus(status, volume);
        }
    }

    // ---- registration ----

    public void init(NativeDevice device, NativeDnsParser dnsParser, AssetManager assets) {
        this.device = device;
        this.dnsParser = dnsParser;
        this.assets = assets;
    }

    public synchronized void setUIManager(int type, NativeUIManager ui) {
        uiManagers.put(type, ui);
    }

    /** The core starts the connector it is given. */
    public void setLanConnector(NativeLanConnector connector) {
        lanConnector = connector;
        connector.start();
    }

    public void setGrantCallBack(NativeGrant grant) {
        this.grant = grant;
    }

    public void setUserTrace(NativeUserTracer tracer) {
        userTracer = tracer;
    }

    /** A recorder is initialised when it is registered, as the core does. */
    public void setGlobalRecordDevice(NativeRecorder recorder) {
        globalRecorder = recorder;
        recorder.init();
    }

    public boolean registerRecordDevice(int inputType, NativeRecorder recorder) {
        synchronized (this) {
            recorders.put(inputType, recorder);
        }
        recorder.init();
        return true;
    }

    public synchronized NativeRecorder recorder(int inputType) {
        NativeRecorder recorder = recorders.get(inputType);
        return recorder != null ? recorder : globalRecorder;
    }

    public void setPlayer(NativeIPlayer player) {
        this.player = player;
    }

    public NativeIPlayer getPlayer() {
        return player;
    }

    public VoiceManager getVoiceManager() {
        return voiceManager;
    }

    // ---- calls the Java side makes ----

    public void enableMusicMode() {
        record("enableMusicMode");
        musicMode = true;
    }

    public boolean isEnableMusicMode() {
        return musicMode;
    }

    public void setModeChange(int mode, int value) {
        record("setModeChange", mode, value);
    }

    public void grantBindConnector(boolean allow, int cid) {
        record("grantBindConnector", allow, cid);
    }

    public int sendEventToCloud(String type, String text, String data, int code, boolean once) {
        record("sendEventToCloud", type, text, data, code, once);
        return 0;
    }

    /** Returns the request's id, 1 and up; -1 when there is no text to speak. */
    public synchronized int playTts(String text, boolean once) {
        record("playTts", text, once);
        // The first non-empty text gives 1 and the next gives 2; null or empty text is still
        // recorded but returns -1 without using an id.
        return text == null || text.isEmpty() ? -1 : ++ttsId;
    }

    public void stopTts(int id) {
        record("stopTts", id);
    }

    /** Echoed to each UI manager as onNotify(key, null, state, 0), which closes the player and TTS status loops. */
    public void notifyState(int key, int state) {
        record("notifyState", key, state);
        for (NativeUIManager ui : uis()) {
            ui.onNotify(key, null, state, 0);
        }
    }

    /** Opens a new session: the UI managers are told recording started and the input's recorder starts. */
    public void startTalk(int inputType) {
        int sid;
        synchronized (this) {
            sid = ++sessionId;
        }
        record("startTalk", inputType);
        for (NativeUIManager ui : uis()) {
            ui.onRecordStart(sid);
        }
        NativeRecorder recorder = recorder(inputType);
        if (recorder != null) {
            recorder.start(inputType);
        }
        clientStatus(1, -1);
    }

    public void stopTalk(int inputType) {
        record("stopTalk", inputType);
        NativeRecorder recorder = recorder(inputType);
        if (recorder != null) {
            recorder.stop(inputType);
        }
        for (NativeUIManager ui : uis()) {
            ui.onRecordStop(sessionId);
        }
        clientStatus(2, -1);
        // The question goes to the cloud with the foreground client's context.
        for (IClientCallback client : foregroundClients()) {
            if (client instanceof NativeClientCallback) {
                ThridContext context = ((NativeClientCallback) client).getThridContext();
                record("clientContext", context.version, context.context, context.appInfo);
            }
        }
        clientStatus(3, -1);
    }

    public void setAsrMode(String packageName, int mode) {
        record("setAsrMode", packageName, mode);
    }

    public void showAsrUI(String packageName, boolean show) {
        record("showAsrUI", packageName, show);
    }

    public void setEnable(String packageName, boolean enable) {
        record("setEnable", packageName, enable);
    }

    public void setResultMode(String packageName, int mode) {
        record("setResultMode", packageName, mode);
    }

    public void setBackgroundService(String packageName, boolean isService) {
        record("setBackgroundService", packageName, isService);
    }

    public void registerCallback(String packageName, IClientCallback callback, boolean isLocal) {
        record("registerCallback", packageName, isLocal);
        synchronized (this) {
            clients.put(packageName, callback);
        }
    }

    public void unregisterCallback(String packageName) {
        record("unregisterCallback", packageName);
        synchronized (this) {
            clients.remove(packageName);
        }
    }

    // ---- the natives of NativeRecorder (record.IRecorderListener) ----

    public int onStartRecord(int inputType, WakeUpInfo wakeUpInfo) {
        record("onStartRecord", inputType, wakeUpInfo);
        return 0;
    }

    public int onStopRecord(int inputType) {
        record("onStopRecord", inputType);
        return 0;
    }

    public int onRecordData(int inputType, byte[] data, int size) {
        record("onRecordData", inputType, size);
        synchronized (audio) {
            audio.write(data, 0, size);
        }
        return 0;
    }

    /** A recorder's volume goes to the UI managers for the current session and to the foreground clients. */
    public void onVolume(int inputType, int volume) {
        record("onVolume", inputType, volume);
        for (NativeUIManager ui : uis()) {
            ui.onVolume(sessionId, volume);
        }
        clientStatus(5, volume);
    }

    /** A text-stream recorder's text goes to the UI managers for the current session and to the foreground clients. */
    public void onStream(int inputType, String text, boolean isLast, boolean isError) {
        record("onStream", inputType, text, isLast, isError);
        for (NativeUIManager ui : uis()) {
            ui.onStreaming(sessionId, text, isLast);
        }
        for (IClientCallback client : foregroundClients()) {
            client.onStream(text, isLast);
        }
    }

    public int onError(int inputType, int error) {
        record("onError", inputType, error);
        return 0;
    }

    /** The core asks the user to let a LAN connector bind; 0 when no grant callback is set. */
    public int requestGrant() {
        return grant == null ? 0 : grant.requsetGrant();
    }

    // ---- what the cloud would send, handed in by a caller ----

    /** A command JSON, delivered to the device for the current session. */
    public void cloudCommand(String json) {
        device.sendCommand(sessionId, json);
    }

    /** TTS audio, delivered to the device for the current session and ended. */
    public void cloudTts(byte[] audio) {
        device.sendAttachment(sessionId, audio, audio.length);
        device.sendAttachmentEnd(sessionId);
    }

    /** A recognition result, delivered to the UI managers for the current session. */
    public void cloudResult(ProtocolData data) {
        for (NativeUIManager ui : uis()) {
            ui.onRecognizeResult(sessionId, data);
        }
    }

    /** A command for a client app; null when no such client is registered. */
    public ClientReturn cloudClientCommand(String packageName, String text, String dm, String nlu, String nlg) {
        IClientCallback client;
        synchronized (this) {
            client = clients.get(packageName);
        }
        return client == null ? null : client.handleCommand(text, dm, nlu, nlg);
    }
}
