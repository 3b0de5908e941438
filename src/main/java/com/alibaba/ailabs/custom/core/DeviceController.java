/*
 * Runs the device's control loop on one handler thread: message codes from other components,
 * delayed self-posts and alarms drive LEDs, prompts, mute, Bluetooth pairing feedback, network
 * checks and countdown playback. Raw input lines arrive as local broadcasts and become click or
 * long-press decisions through pendingKeys and messages 46 and 47; a click on 68 toggles mute and
 * on 141 opens the mic. handleMessage drops repeats first and records each handled code
 * afterwards. startTime marks construction; for the first 10 s resetState keeps queued messages
 * and Bluetooth success stays silent.
 */
package com.alibaba.ailabs.custom.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.ailabs.custom.command.CountDownCommand;
import com.alibaba.ailabs.custom.message.TextSynthesize;
import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.audio.input.DeviceStateManager;
import com.alibaba.ailabs.custom.util.FileUtil;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.geniesdk.util.MD5Utils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceController extends Handler {

    public static DeviceController instance;
    public ConnectionListener connectionListener;
    public MuteListener muteListener;

    /**
     * Started in the static initializer so getInstance can take its looper; every handleMessage
     * call runs on this thread.
     */
    public static HandlerThread workerThread = new HandlerThread("device-controller");
    static {
        workerThread.start();
    }

    /**
     * Set by the first startup message 11; once true, a later 11 goes ahead without checking the
     * network.
     */
    public boolean systemReady = false;
    public boolean networkChecked = false;

    /**
     * Code and elapsed-realtime of the last handled message, written at the end of handleMessage
     * and read by isDuplicateMessage.
     */
    public int lastMessage = -1;
    public long lastMessageTime = 0;
    /**
     * Zero until initialize runs; isStartupExpired needs it positive and more than 10000 ms old.
     */
    public long startTime = 0;

    /**
     * Key codes whose down event still waits for a matching up; it is written from the broadcast
     * receiver through parseRawEvent and from the worker looper by message 46, so it is a
     * concurrent map.
     */
    public Map<Integer, RawKeyEvent> pendingKeys = new ConcurrentHashMap<Integer, RawKeyEvent>();

    /**
     * One parsed input event; the checks below read value 1 as key down and 0 as key up.
     */
    private class RawKeyEvent{
        public int type;
        public int keyCode;
        public int value;
        public float timestamp;

    }

    public DeviceController(Looper looper) {
        super(looper);
        initialize();
    }

    /**
     * Both listeners are the DeviceStateManager singleton. Parse errors from short or non-numeric
     * lines are caught inside onReceive, so one bad line is only logged.
     */
    private void initialize() {
        startTime = SystemClock.elapsedRealtime();
        DeviceStateManager dsm = DeviceStateManager.getInstance();
        setMuteListener(dsm);
        setConnectionListener(dsm);

        LocalBroadcastManager.getInstance(SystemInfo.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION.remote_raw_event".equals(intent.getAction())) {
                    int button = intent.getIntExtra("code", 0);
                    String rawData = intent.getStringExtra("raw");

                    try {
                        parseRawEvent(rawData);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        LogUtils.e("Drop malformed raw event: " + rawData);
                    }
                }
            }
        }, new IntentFilter("ACTION.remote_raw_event") );

        installTools();
    }

    /**
     * Each asset is copied on its own thread, so construction does not wait for file I/O and the
     * two tools install independently.
     */
    private void installTools(){
        new Thread() {
            public void run() {
                copyAssetIfChanged("ras");

                copyAssetIfChanged("curl");
            }
        }.start();
    }

    /**
     * Expects space-separated fields: index 1 is the device path, then sec, usec, type, code and
     * value. For "x /dev/input/event0 12 500000 1 68 1" this stores key 68 down at 12.5 s. Input
     * with fewer than seven fields, or with a non-numeric field, throws; the receiver drops it.
     */
    private void parseRawEvent(String rawData) {
        if (null == rawData) {
            return;
        }

        String[] parts = rawData.split(" ");
        String device = parts[1];
        if (device.startsWith("/dev/input")) {
            int sec = Integer.parseInt(parts[2]);
            int usec = Integer.parseInt(parts[3]);
            int evType = Integer.parseInt(parts[4]);
            int evCode = Integer.parseInt(parts[5]);
            int evValue = Integer.parseInt(parts[6]);

            RawKeyEvent evt = new RawKeyEvent();
            float timestamp = sec + usec*1.0f/1000000.0f;
            evt.timestamp = timestamp;
            evt.type = evType;
            evt.keyCode = evCode;
            evt.value = evValue;

            // A known key closes or refreshes its pending down: down then up within 1.5 s is a
            // click, which cancels the timeout and posts 47 with the key code; a second down
            // replaces the stored event; other value pairs leave the entry as it is.
            if (pendingKeys.containsKey(evt.keyCode)) {
                RawKeyEvent oldEvent = pendingKeys.get(evt.keyCode);
                if (oldEvent.value == 1 && evt.value == 0) {
                    pendingKeys.remove(evt.keyCode);
                    // removeMessages compares obj by identity, so only the timeout that carries
                    // this exact stored event is removed.
                    removeMessages(46, oldEvent);
                    LogUtils.d("It's a click event, consume it, key code is " + evt.keyCode);

                    obtainMessage(47, evt.keyCode, 0).sendToTarget();
                } else if (oldEvent.value == 1 && evt.value == 1) {
                    LogUtils.d("Duplicate key down event, replace the old one, key code is " + evt.keyCode);
                    pendingKeys.put(evt.keyCode, evt);

                }
            } else {
                // An up with no pending down, such as after a long press timed out, is dropped;
                // any non-zero value starts a new pending press.
                if (evt.value == 0) {
                    LogUtils.d("It's a single key up event, drop it, key code is " + evt.keyCode);
                } else {
                    LogUtils.d("It's a new key down event, key code is " + evt.keyCode);
                    pendingKeys.put(evt.keyCode, evt);
                    // waiting for key up event in 1.5s
                    sendMessageDelayed(obtainMessage(46, evt.keyCode, 0, evt), 1500);
                }
            }
        }
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setMuteListener(MuteListener listener) {
        muteListener = listener;
    }

    /**
     * Installs the named asset into the app files directory when it is missing or its MD5 differs
     * from the asset's, then marks it executable; a matching file is left untouched.
     */
    private void copyAssetIfChanged(final String name) {
        new Thread() {
            public void run() {
                File f = new File(SystemInfo.getContext().getFilesDir().getAbsolutePath()+"/"+name);
                if (!f.exists()) {
                    LogUtils.w("No " + name + "found, install it!");
                    FileUtil.copyFileFromAssets(name, f.getAbsolutePath());
                    new File(SystemInfo.getContext().getFilesDir().getAbsolutePath()+"/"+name).setExecutable(true);
                } else {
                    String file_md5 = MD5Utils.getFileMD5(f);
                    String asset_md5 = MD5Utils.getAssetFileMD5(name);
                    if (!file_md5.equals(asset_md5)) {
                        LogUtils.w(name + "is old, replace it!");
                        FileUtil.copyFileFromAssets(name, f.getAbsolutePath());
                        new File(SystemInfo.getContext().getFilesDir().getAbsolutePath()+"/"+name).setExecutable(true);
                    }
                }

            }
        }.start();
    }

    /**
     * Double-checked creation on the worker looper; the first call also registers the receiver and
     * starts tool installation through initialize.
     */
    public static DeviceController getInstance() {
        if (null == instance) {
            synchronized (DeviceController.class) {
                if (null == instance) {
                    instance = new DeviceController(workerThread.getLooper());
                }
            }
        }
        return instance;
    }

    /**
     * Any code except 38 and the countdown's 43 and 44 counts as a duplicate when it equals the
     * last handled code and arrives less than 1000 ms later. arg1 and obj are not compared. Skipped
     * messages don't refresh the timestamp: 39 at 0 ms is handled, at 800 ms skipped, at 1200 ms
     * handled.
     */
    private boolean isDuplicateMessage(int msg) {
        boolean isDuplicate = true;

        if (msg == 38 || msg == 43 || msg == 44) {
            isDuplicate = false;
        } else if (msg != lastMessage) {
            isDuplicate = false;
        } else if (SystemClock.elapsedRealtime() - lastMessageTime >= 1000) {
            isDuplicate = false;
        }

        return isDuplicate;
    }

    /**
     * True once more than 10000 ms of elapsed realtime have passed since construction: at 9000 ms
     * false, at 10001 ms true.
     */
    private boolean isStartupExpired() {
        return (startTime>0 && (SystemClock.elapsedRealtime()-startTime)>10000);
    }

    @Override
    public void handleMessage(Message msg) {
        // Duplicates return before the switch, so they neither act nor move lastMessage and
        // lastMessageTime.
        if (isDuplicateMessage(msg.what)) {
            LogUtils.d("receive msg:"+msg.what +",lastMsg:" + lastMessage + ",lastMsgTimeStamp:" + lastMessageTime +" is skiped!", DeviceController.class);
            return;
        }
        LogUtils.d("receive msg:"+msg.what +",lastMsg:" + lastMessage + ",lastMsgTimeStamp:" + lastMessageTime, DeviceController.class);

        switch(msg.what) {
            case 11: // 系统初始化完成
                LogUtils.d("startup system ready");
                // A first 11 with no network sets the flag and retries after 5000 ms, far enough
                // apart not to count as a duplicate. The retry finds systemReady true and goes on
                // even if the network is still down, so startup waits at most once.
                if (false == systemReady) {
                    systemReady = true;

                    if (!SystemInfo.isNetworkAvailable()) {
                        // retry later if the network is not up yet
                        sendEmptyMessageDelayed(11, 5000);
                        break;
                    }
                }

                // Stops the LEDs, resets, queues network check 12 and starts the recorder; 12 then
                // leads through waitForSpeech to 19 or to the network-error prompt.
                LedController.getInstance().scheduleStop(0);
                resetState();
                sendEmptyMessage(12);
                startRecorder();
                break;

            case 19: // 可以接受用户语音输入
                LogUtils.d("startup wait speech");
                LedController.getInstance().breathe(0, 30000);
                break;

            case 6:
                LogUtils.d("bluetooth start pair");
                resetState();
                LedController.getInstance().breathe(1, 30000);
                MediaOutputBridge.getInstance().startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom", "raw", "pair_start"), 7);
                break;
            case 7:
                LogUtils.d("bluetooth wait pair");
                // Marks Bluetooth as disconnected, so the failure message 10 later reports failure
                // unless something marks it connected before then.
                SystemInfo.setBluetoothConnected(false);
                // report a pairing failure if nothing connects within a minute
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis()+
                        60000);
                AlarmScheduler.getInstance().setMessageAlarm(10, calendar);
                break;
            case 10:
                LogUtils.d("bluetooth pair fail");
                // Failure feedback is skipped when a device is connected by the time message 10
                // arrives.
                if (SystemInfo.isBluetooehConnected()) {
                    break;
                }
                resetState();
                LedController.getInstance().lightOn(2, 30000);
                MediaOutputBridge.getInstance().startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom", "raw", "bt_fail"));
                break;
            case 9:
                LogUtils.d("bluetooth connect succeed");
                // Within the first 10 s after construction a connection gets no LED, no prompt and
                // no alarm cancellation; later, failure alarm 10 is cancelled and the success
                // prompt plays.
                if (isStartupExpired()) {
                    resetState();
                    AlarmScheduler.getInstance().cancelMessageAlarm(10);
                    LedController.getInstance().lightOn(1, 30000);
                    MediaOutputBridge.getInstance().startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom", "raw", "pair_success"));
                }
                break;
            case 5:
                LogUtils.d("bluetooth unpair succeed");
                resetState();
                LedController.getInstance().lightOn(1, 30000);
                MediaOutputBridge.getInstance().startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom", "raw", "bt_disconnect"));
                break;

            case 39: //音量改变
                AudioController.getInstance().volumeChange();
                break;

            case 48:
                LogUtils.d("receive new message, show led effect");
                // The colour name from DeviceSettings, orange by default, is mapped to an LED code
                // and shown for 3000 ms.
                LedController.getInstance().lightOn(LedCommands.getColorCode(DeviceSettings.getInstance().getMessageColor()), 3000);
                break;
            case 25:
                LogUtils.d("speech wake up timeout");
                resetState();
                LedController.getInstance().stopIfActive();
                break;

            case 21:
                LogUtils.d("speech wake up");
                resetState();
                break;

            case 27:
                LogUtils.d("sleep");
                LedController.getInstance().lightOn(0, 30000);
                break;

            case 12:
                LogUtils.d("startup check network");
                networkChecked = true;

                checkNetwork();
                break;

            case 30:
                LogUtils.d("network offline breath");
                resetState();
                LedController.getInstance().breathe(2, 30000);
                break;

            case 2:
                LogUtils.d("network password error");
                break;

            case 24: // text to speech
                {
                    // use cloud tts
                    String text = (String)msg.obj;
                    // msg.obj must be a String; it is sent as a TextSynthesize system event.
                    TextSynthesize infoObj = new TextSynthesize();
                    infoObj.setInputText(text);
                    CloudEventSender.getInstance().sendSystemEvent(infoObj);
                    break;
                }

            case 38: // the remote's mute toggles as the mute key does
                // Sets arg1 to the mute key code and falls through into click handling. Because 38
                // is exempt from duplicate filtering, each quick remote press toggles mute, while
                // a 47 within 1000 ms of a previous 47 is skipped.
                msg.arg1 = 68;
            case 47:
                {
                    LogUtils.d ("It's a click key event, consume it, key code is " + msg.arg1);
                    int keyCode = msg.arg1;
                    if (keyCode == 68) { // mute keycode
                        LogUtils.d("receive mute key:" + msg.arg1);

                        // Toggles on the current state: an unmuted device becomes muted with LED 2
                        // and duration 0, a muted one becomes unmuted with LED 0 for 5000 ms.
                        if (!AudioController.getInstance().isMute()) {
                            LogUtils.w("Device is really mute, stop far field recording!");
                            applyMute(true);
                            LedController.getInstance().lightOn(2, 0);
                        } else {
                            LogUtils.w("Device is not mute, start far field recording!");
                            applyMute(false);

                            LedController.getInstance().lightOn(0, 5000);
                        }
                    } else if (keyCode == 141) { // wakeup keycode
                        LogUtils.d("receive wakeup key:" + msg.arg1);
                        // The wakeup key opens the mic and passes a DOA result of 0 to
                        // DeviceStateManager.
                        RecorderManager.getInstance().openMic(1);
                        DeviceStateManager.getInstance().onDoaResult(0);
                    }
                    break;
                }
            case 46:
                {
                    // Fires 1500 ms after a key down; if no click consumed it, the entry is
                    // removed, so the later key up is dropped as a lone up and the long press does
                    // nothing.
                    if (pendingKeys.containsKey(msg.arg1)) {
                        LogUtils.d("It's a long press key event, consume it, key code is " + msg.arg1);
                        pendingKeys.remove(msg.arg1);
                    }
                    break;
                }
            case 40: // 语音合成播放完毕
                LogUtils.d("audio stop");
                LedController.getInstance().onTtsStop();
                break;
            case 41:
                // Posted 15000 ms after CloudEventSender.wakeUp to restore audio playback.
                MediaOutputBridge.getInstance().recoveryAudioPlaying();
                break;
            case 49:
                LogUtils.d("receive online status notify, state=" + msg.arg1);
                // With no listener the status is only logged; arg1 1 means online, any other value
                // offline.
                if (connectionListener != null){
                    if (msg.arg1 == 1) {
                        connectionListener.onConnect();
                    } else {
                        connectionListener.onDisconnect();
                    }
                }

                break;
            case 43:
                LogUtils.d("receive MSG_COUNT_DOWN message");
                // msg.obj is the whole schedule and arg1 the index of the item now due; its text
                // is spoken at once through cloud synthesis.
                List<CountDownCommand.ScheduleItem> mList = (List<CountDownCommand.ScheduleItem>)msg.obj;
                int current = msg.arg1;
                CountDownCommand.ScheduleItem mItem = mList.get(current);
                String text = mItem.text;
                long time = mItem.currentTime;
                String voiceUrl = mItem.voiceUrl;
                TextSynthesize infoObj = new TextSynthesize();
                infoObj.setInputText(text);
                CloudEventSender.getInstance().sendSystemEvent(infoObj);
                // A voiceUrl plays at the item's currentTime, or 1000 ms from now if that is less
                // than 1 s away: currentTime now+5000 gives 5000 ms, now+300 gives 1000 ms.
                if (!TextUtils.isEmpty(voiceUrl)) {
                    if (time > System.currentTimeMillis() + 1000) {
                        Message message = obtainMessage(44,voiceUrl);
                        LogUtils.d("send MSG_PLAY_COUNT_DOWN message after:" + (time - System.currentTimeMillis()));
                        sendMessageDelayed(message,time - System.currentTimeMillis());
                    } else {
                        Message message = obtainMessage(44,voiceUrl);
                        LogUtils.d("send MSG_PLAY_COUNT_DOWN message after 1000ms");
                        sendMessageDelayed(message,1000);
                    }
                }

                // Each item queues the next one at its currentTime. A past time gives a negative
                // delay, which Handler treats as 0.
                if (current != mList.size() - 1) {
                    current++;
                    mItem = mList.get(current);
                    Message message = obtainMessage(43,current,0,mList);
                    LogUtils.d("send MSG_COUNT_DOWN message after:" + (mItem.currentTime - System.currentTimeMillis()));
                    sendMessageDelayed(message,mItem.currentTime - System.currentTimeMillis());
                } else {
                    // After the last item, alarm playback stops currentLength seconds later;
                    // currentLength 10 gives 10000 ms.
                    Message message = obtainMessage(45,voiceUrl);
                    LogUtils.d("send MSG_STOP_COUNT_DOWN message");
                    sendMessageDelayed(message,mItem.currentLength * 1000);
                }
                break;
            case 44:
                LogUtils.d("receive  MSG_PLAY_COUNT_DOWN message");
                String url = (String)msg.obj;
                MediaOutputBridge.getInstance().startAlarmPlaying(url);
                break;
            case 45:
                MediaOutputBridge.getInstance().stopAlarmPlaying();
                break;
            default:
                break;
        }

        // Recorded for every message that reaches the switch, including codes that fall to
        // default.
        lastMessage = msg.what;
        lastMessageTime = SystemClock.elapsedRealtime();
    }

    private void startRecorder() {
        RecorderManager.getInstance().startup();
    }

    /**
     * Without a connection listener no LED or prompt is shown at all.
     */
    private void checkNetwork() {
        if (null == connectionListener) {
            return;
        }

        if (connectionListener.isConnected()) {
            waitForSpeech();
        } else {
            showNetworkError();
        }
    }

    /**
     * Audio is muted or unmuted first and the listener is told afterwards; with no listener only
     * the audio changes.
     */
    public void applyMute(boolean mute) {
        AudioController.getInstance().setMute(mute);

        if (null == muteListener) {
            return;
        }

        if (mute) {
            muteListener.onMute();
        } else {
            muteListener.onUnMute();
        }
    }

    /**
     * LED 1 shows for 30000 ms, and 2000 ms later message 19 switches to the waiting-for-speech
     * breathing effect.
     */
    public void waitForSpeech() {
        LedController.getInstance().lightOn(1, 30000);
        sendEmptyMessageDelayed(19, 2000);
    }

    public void showNetworkError() {
        // Also sets the startup.need.breath property to false before showing LED 2 and playing the
        // network_error prompt.
        SystemInfo.setProperty("startup.need.breath", "false");
        LedController.getInstance().lightOn(2, 30000);
        MediaOutputBridge.getInstance().startPromptPlaying(ResUtil.getResId("com.alibaba.ailabs.custom", "raw", "network_error"), 30);
    }

    /**
     * During the first 10 s only pending countdown steps 43 are removed. Afterwards every queued
     * message on this handler is cleared, including the 41 audio recovery, the 19 speech prompt,
     * countdown 44 and 45 steps and pending 46 timeouts; pendingKeys entries stay, so a later key
     * up still counts as a click.
     */
    public void resetState() {
        if (isStartupExpired()) {
            removeCallbacksAndMessages(null);
        }
        MediaOutputBridge.getInstance().cleanTP();
        getInstance().removeMessages(43);
    }

    /**
     * isConnected is read by checkNetwork; onConnect and onDisconnect are driven by message 49.
     */
    public interface ConnectionListener {
        void onConnect();

        void onDisconnect();

        boolean isConnected();
    }

    /**
     * Called by applyMute after the audio mute state has changed.
     */
    public interface MuteListener {
        void onMute();

        void onUnMute();
    }
}
