/*
 * Feeds JSON commands into AiLabsCore.cloudCommand and checks their effects on several places:
 * MediaOutputBridge's players, the AudioManager, the alarm manager, the recorded device commands
 * and the calls the core records. setUp fixes every media length, lets start-up settle, clears the
 * recordings and sets state 2. Commands are sent through send or broadcast, and each of these runs
 * after(0) so the work a command starts has finished before the assertions. Tests move virtual
 * time with after(ms) so clips and delays end. The helpers states, lastEvent, prompt and traced
 * read back what happened.
 */
package com.alibaba.ailabs.custom.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.audio.TtsManager;
import com.alibaba.ailabs.custom.audio.input.DeviceStateManager;
import com.alibaba.ailabs.custom.transport.FormatterHolder;
import com.alibaba.ailabs.custom.transport.RecordingFormatter;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Each family of cloud commands, handed to the device as the core hands them in
 * (AiLabsCore.cloudCommand → CoreDevice.sendCommand), with the players under ShadowMediaPlayer,
 * then the local wake-ups and some edge cases.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCommandTest {
    /** Every clip, track and TTS file plays for this long. */
    static final int MEDIA_MS = 5000;
    /**
     * A payload holding only an audioUrl; cmd wraps it into a full command, and fastjson accepts
     * the single quotes.
     */
    static final String MUSIC = "{'audioUrl':'http://m/a.mp3'}";

    Application app;
    AiLabsCore core;
    MediaOutputBridge bridge;
    List<String> device;
    AudioManager audio;
    int max;
    /**
     * The threads already present before the test, plus every thread that after has since joined;
     * only threads not in this set get joined.
     */
    Set<Thread> seen;

    @Before
    public void setUp() throws InterruptedException {
        // Every data source reports MEDIA_MS as its duration, so after(MEDIA_MS) brings any clip
        // to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0));
        app = (Application) SystemInfo.getContext();
        core = AiLabsCore.getInstance();
        bridge = MediaOutputBridge.getInstance();
        audio = app.getSystemService(AudioManager.class);
        max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Taken before start-up work, so threads started by setUp itself are joined by the
        // after(2000) below.
        seen = new HashSet<>(Thread.getAllStackTraces().keySet());
        // The start's LED steps are over.
        after(2000);
        // The cast shows the formatter is a RecordingFormatter, so every device command appears in
        // this list as a string such as "led light red".
        device = ((RecordingFormatter) FormatterHolder.getInstance().formatter).commands;
        device.clear();
        // Clearing both recordings leaves only this test's commands and core calls for the
        // assertions.
        core.calls.clear();
        // As after a wake-up: commands are no longer skipped.
        SystemState.getInstance().setState(2);
    }

    /**
     * Lets the threads that commands and players start (plain "Thread-n" ones) finish, then the
     * device controller and the main looper run ms on.
     */
    void after(long ms) throws InterruptedException {
        // In the first round, new threads are joined, the device looper is advanced by ms and the
        // main looper is drained. The second round joins any threads that work started and drains
        // both loopers again without moving time.
        for (int round = 0; round < 2; round++) {
            boolean waited = true;
            while (waited) {
                waited = false;
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    // seen.add is true only for a thread not seen before, so each thread is joined
                    // once; passes repeat until one finds nothing new.
                    if (t.getName().startsWith("Thread-") && seen.add(t)) {
                        // A thread that runs longer than 5 seconds is left running but still
                        // marked as seen.
                        t.join(5000);
                        waited = true;
                    }
                }
            }
            // Only the first round advances the device controller's looper by ms, so after(1000)
            // moves that looper one second in total.
            shadowOf(DeviceController.workerThread.getLooper()).idleFor(Duration.ofMillis(round == 0 ? ms : 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String cmd(String name, String payload) {
        // Every command built here is the last of its batch and has no attachments; tests edit the
        // string to change either, for example by replacing 'isLast':true.
        return "{'commandName':'" + name + "','commandId':'id-" + name
                + "','isLast':true,'attachmentCount':0,'payload':" + payload + "}";
    }

    void send(String json) throws InterruptedException {
        core.cloudCommand(json);
        after(0);
    }

    void broadcast(String action) throws InterruptedException {
        app.sendBroadcast(new Intent(action));
        after(0);
    }

    /** The [kind, state] pairs the player reported to the core. */
    List<String> states() {
        List<String> states = new ArrayList<>();
        for (Object[] call : core.calls("notifyState")) {
            // The pairs are the first two arguments of each notifyState call, joined with a comma
            // as in "5,1".
            states.add(call[0] + "," + call[1]);
        }
        return states;
    }

    /** The last event sent to the cloud: id, type, then the extras. */
    Object[] lastEvent() {
        Object[] event = core.last("sendEventToCloud");
        // The extras arrive as a JSON string and are parsed so they can be compared with a
        // JSONObject.
        return new Object[] {event[0], event[1], JSON.parseObject((String) event[2])};
    }

    static int clip(String name) {
        // Looks a raw clip up by name, so the tests compare resource ids instead of hard-coding
        // them.
        return ResUtil.getResId("com.alibaba.ailabs.custom", "raw", name);
    }

    /** The clip that the prompt player plays. */
    int prompt() {
        return shadowOf(bridge.getPromptPlayer()).getSourceResId();
    }

    /** Whether a trace went out with all these parts. */
    static boolean traced(String page, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("geniesdk")) {
            // Both parts must be in one log message under the geniesdk tag. The page must be
            // followed by a space, so "clockTimer/data" would not match a "clockTimer/dataAdd "
            // trace.
            if (item.msg.contains("trace " + page + " ") && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playbackPauseResumeSeekSuspendAndRecovery() throws Exception {
        // An audioPlay that is not last waits for the batch to close.
        send(cmd("audioPlay", MUSIC).replace("'isLast':true", "'isLast':false"));
        assertNull(bridge.getAudioPlayer());
        // This bare onResult carries no id or payload, only isLast true, and it ends the waiting
        // batch.
        send("{'commandName':'onResult','isLast':true}");
        MediaPlayer music = bridge.getAudioPlayer();
        assertTrue(music.isPlaying());
        assertEquals(DataSource.toDataSource("http://m/a.mp3"), shadowOf(music).getDataSource());

        send(cmd("audioPause", "{}"));
        assertFalse(music.isPlaying());
        send(cmd("audioResume", "{}"));
        assertTrue(music.isPlaying());
        // Without a seekMode the seek is absolute.
        send(cmd("audioSeek", "{'time':3}"));
        // A second after(0) lets the seek's follow-up work finish; the payload's 'time':3 becomes
        // a position of 3000 ms.
        after(0);
        assertEquals(3000, music.getCurrentPosition());
        assertTrue(music.isPlaying());

        send(cmd("audioSuspend", "{}"));
        assertFalse(music.isPlaying());
        // A heartbeat brings suspended music back after a second.
        send(cmd("success", "{}"));
        after(1000);
        assertTrue(music.isPlaying());

        // The track plays to its MEDIA_MS end, after which the bridge lets go of the audio player.
        after(MEDIA_MS);
        assertNull(bridge.getAudioPlayer());
        // One notifyState for each transition, in the order they happened.
        assertEquals(Arrays.asList("5,1", "5,2", "5,3", "5,6"), states());

        // Once the output is taken back, the late commands of the session that held it are dropped.
        send(cmd("audioPlay", MUSIC));
        // cleanAll takes the output back between the two plays, so the second audioPlay belongs to
        // the session that lost it.
        bridge.cleanAll();
        send(cmd("audioPlay", MUSIC));
        assertNull(bridge.getAudioPlayer());
    }

    @Test
    public void alarmOneshotTakesOverFromMusicAtItsVolumeThenHandsBack() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        send(cmd("audioPlay", MUSIC));
        MediaPlayer music = bridge.getAudioPlayer();
        // Playing music doesn't queue the oneshot.
        send(cmd("audioPlayOneTime", "{'audioUrl':'http://m/alarm.mp3','volume':60,'type':'alarm',"
                + "'extension':{'alarmId':7}}"));
        MediaPlayer oneshot = bridge.getOneshotPlayer();
        assertTrue(oneshot.isPlaying());
        assertFalse(music.isPlaying());
        // The volume is a percentage of the stream maximum, rounded down: with a maximum of 15, 60
        // gives 60*15/100 = 9.
        assertEquals(60 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The alarmId 7 from the extension is traced as the string id "7".
        assertTrue(traced("clockTimer/alarmTrigServer", "{\"result\":{\"id\":\"7\"}}"));

        after(MEDIA_MS);
        assertNull(bridge.getOneshotPlayer());
        // Restoring the saved step exactly matters because a percentage round trip can land one
        // step lower.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // the same step, not one lower
        // The music resumes half a second after the oneshot has ended.
        after(500);
        assertTrue(music.isPlaying());
        assertEquals(Arrays.asList("5,1", "11,1", "5,6"), states());
    }

    @Test
    public void aPausedTrackIsReleasedWhenTheQueueStartsTheNext() throws Exception {
        // Two tracks asked for while a oneshot plays wait for it; the first then plays and is paused.
        send(cmd("audioPlayOneTime", "{'audioUrl':'http://m/ding.mp3'}"));
        send(cmd("audioPlay", MUSIC));
        send(cmd("audioPlay", "{'audioUrl':'http://m/b.mp3'}"));
        after(MEDIA_MS);
        MediaPlayer first = bridge.getAudioPlayer();
        send(cmd("audioPause", "{}"));

        send(cmd("audioPlayOneTime", "{'audioUrl':'http://m/ding.mp3'}"));
        after(MEDIA_MS);
        assertEquals(DataSource.toDataSource("http://m/b.mp3"), shadowOf(bridge.getAudioPlayer()).getDataSource());
        // END is the state a released shadow player reports, so the paused first track was
        // released, not merely left paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    void speak() throws InterruptedException {
        // The TTS audio is handed in first, and the voiceBroadcast below declares one attachment
        // to match it.
        core.cloudTts(new byte[] {1, 2, 3});
        send(cmd("voiceBroadcast", "{'nluReplyText':'好的'}").replace("'attachmentCount':0", "'attachmentCount':1"));
    }

    @Test
    public void aTrackOrOneshotThatCannotBeReadHoldsNothingBack() throws Exception {
        // A source that the player refuses: neither the track nor the oneshot keeps the device busy,
        // so speech that follows plays, and the oneshot's own volume is taken back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // Setting this data source now throws the given IOException for every player that tries
        // it.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://m/gone.mp3"), new IOException("unreachable"));
        send(cmd("audioPlay", "{'audioUrl':'http://m/gone.mp3'}"));
        speak();
        assertTrue(TtsManager.getInstance().isTtsPlaying());
        after(MEDIA_MS);

        send(cmd("audioPlayOneTime", "{'audioUrl':'http://m/gone.mp3','volume':60}"));
        assertNull(bridge.getOneshotPlayer());
        // The stream is back at step 7, so the oneshot's volume of 60 was not kept.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        speak();
        assertTrue(TtsManager.getInstance().isTtsPlaying());
    }

    @Test
    public void ttsPlaysTheCloudAudioThenReportsItsEndAndOpensTheMic() throws Exception {
        core.cloudTts(new byte[] {1, 2, 3});
        // The cloud TTS bytes are written to a file in the app's files directory, named after the
        // current session id.
        File tts = new File(app.getFilesDir(), core.sessionId + ".tts");
        assertTrue(tts.exists());
        send(cmd("voiceBroadcast", "{'expectSpeech':true,'nluReplyText':'好的','wakeupType':'activity',"
                + "'needFeedback':true}").replace("'attachmentCount':0", "'attachmentCount':1"));
        assertTrue(TtsManager.getInstance().isTtsPlaying());
        assertEquals(18, SystemState.getInstance().getState());

        after(MEDIA_MS);
        // Once played, the TTS file is deleted.
        assertFalse(tts.exists());
        assertEquals(Arrays.asList("10,1", "10,6", "11,1"), states());
        JSONObject feedback = new JSONObject();
        feedback.put("type", "tts");
        feedback.put("reason", "complete");
        // After playback, the last event sent to the cloud is player feedback of type tts with the
        // reason complete.
        assertArrayEquals(new Object[] {"player", "feedback", feedback}, lastEvent());
        // A reply is expected: the prompt that invites it plays.
        assertEquals(clip("expect_speech"), prompt());
    }

    @Test
    public void volumeAndMuteFromTheCloudTheRemoteAndTheMuteKey() throws Exception {
        send(cmd("adjustVolume", "{'volume':40}"));
        // 40 percent of the maximum, rounded down: with a maximum of 15 that is 6.
        assertEquals(40 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // setMute mutes and unmutes.
        send(cmd("setMute", "{'isMute':true}"));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        send(cmd("setMute", "{'isMute':false}"));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // The remote's mute toggles as the mute key does.
        broadcast(EventReceiver.remoteMuteAction);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        broadcast(EventReceiver.remoteMuteAction);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // Each toggle also sends a light command to the device: red when muting, babyblue when
        // unmuting.
        assertEquals(Arrays.asList("led light red", "led light babyblue"), device);

        // A malformed raw key event is dropped; a click of key 68 mutes.
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(app);
        // The first string is too short and the second has a key that is not a number; both must
        // be dropped without an exception. The last two form one click of key 68.
        for (String raw : new String[] {"x /dev/input/event0 1", "x /dev/input/event0 1 0 1 sixty-eight 1",
                "x /dev/input/event0 1 0 1 68 1", "x /dev/input/event0 1 200000 1 68 0"}) {
            local.sendBroadcast(new Intent("ACTION.remote_raw_event").putExtra("raw", raw));
            after(0);
        }
        after(1000);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // A second click, pressed within 1.5 s of the first and let go after that, unmutes.
        local.sendBroadcast(new Intent("ACTION.remote_raw_event").putExtra("raw", "x /dev/input/event0 2 0 1 68 1"));
        after(0);
        // The second click's press is in, and a further second passes before its release is sent.
        after(1000);
        local.sendBroadcast(new Intent("ACTION.remote_raw_event").putExtra("raw", "x /dev/input/event0 3 0 1 68 0"));
        after(0);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void standbySilencesAndSkipsCommandsUntilExit() throws Exception {
        send(cmd("audioPlay", MUSIC));
        send(cmd("standby", "{}"));
        assertNull(bridge.getAudioPlayer());
        // Standby stops the music and sets state 1, under which the next audioPlay is skipped.
        assertEquals(1, SystemState.getInstance().getState());
        assertEquals(Arrays.asList("led light babyblue"), device);
        send(cmd("audioPlay", MUSIC));
        assertNull(bridge.getAudioPlayer());

        send(cmd("exit", "{}"));
        // exit restores state 2, so commands are acted on again.
        assertEquals(2, SystemState.getInstance().getState());
        send(cmd("audioPlay", MUSIC));
        // A second exit stops the music started after the first one.
        send(cmd("exit", "{}"));
        assertNull(bridge.getAudioPlayer());
    }

    @Test
    public void countdownSpeaksEachStepPlaysItsSoundThenStops() throws Exception {
        // Steps half a second apart are all taken.
        String step = "{'currentLength':2,'current_time':'%d','index':%d,'textString':'%s','totalLength':2,"
                + "'voiceUrl':'http://m/tick.mp3'}";
        // current_time carries epoch milliseconds, so the two steps fall now and 500 ms later.
        long now = System.currentTimeMillis();
        send(cmd("countDown", "{'scheduleInfo':[" + String.format(step, now, 0, "还有2秒") + ","
                + String.format(step, now + 500, 1, "还有1秒") + "]}"));
        // Six rounds of 500 ms move the device looper 3 seconds in all.
        for (int i = 0; i < 6; i++) {
            after(500);
        }
        List<Object> spoken = new ArrayList<>();
        for (Object[] event : core.calls("sendEventToCloud")) {
            // Collects inputText from every cloud event; the spoken step texts must be the only
            // ones, in step order.
            spoken.add(JSON.parseObject((String) event[2]).getString("inputText"));
        }
        assertEquals(Arrays.asList("还有2秒", "还有1秒"), spoken);
        assertEquals(Arrays.asList("11,1", "11,8", "11,1", "11,8"), states());
    }

    @Test
    public void alarmSyncSchedulesAndDeletesAlarmsAndAFiredAlarmIsReported() throws Exception {
        send(cmd("onlineDataSync", "{'dataType':'alarmClockData','dataSyncType':'add',"
                + "'dataContent':[{'id':'7','cron':'0 30 7 * * ?'},{'id':'8','cron':'0 0 9 * * ?'}]}"));
        // lastEvent()[2] is the parsed extras, where the sync reports its result.
        assertEquals("success", ((JSONObject) lastEvent()[2]).getString("dataSyncResult"));
        // The traces carry the ids.
        assertTrue(traced("clockTimer/dataAdd", "[\"7\",\"8\"]"));
        send(cmd("onlineDataSync", "{'dataType':'alarmClockData','dataSyncType':'delete',"
                + "'dataContent':[{'id':'8'}]}"));
        assertTrue(traced("clockTimer/dataDelete", "[\"8\"]"));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only alarm 7 remains scheduled after alarm 8 is deleted.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is read in GMT+8, where the cron '0 30 7 * * ?' must fall at 7:30.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // At most 24 hours ahead, so it is the next 7:30 and not a later one.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 24 * 3600 * 1000);

        // A muted device is unmuted when its alarm fires.
        send(cmd("setMute", "{'isMute':true}"));
        // Sending the alarm's PendingIntent delivers it as the alarm manager would when the alarm
        // goes off.
        alarm.operation.send();
        after(0);
        JSONObject trigger = new JSONObject();
        trigger.put("triggerType", "alarmClock");
        trigger.put("triggerId", "7");
        assertArrayEquals(new Object[] {"trigger", "triggerEvent", trigger}, lastEvent());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void settingsAreStoredAndTheLightAndDiagnosisRun() throws Exception {
        JSONObject setting = JSON.parseObject("{'asrRecordTime':{'value':8},'messageColor':{'value':'green'},"
                + "'musicLight':{'lightstyle':'wave','value':true},"
                + "'nightMode':{'start':'23:00','enable':false,'end':'06:00'},"
                + "'voiceType':{'value':'girl'},'wakeupColor':{'value':'red'},'wakeupSound':{'value':true}}");
        // The command is built as a JSONObject so that uuid sits at the top level and the setting
        // object is nested in payload.
        JSONObject command = JSON.parseObject(cmd("deviceSetting", "{}"));
        command.put("uuid", "u-1");
        command.getJSONObject("payload").put("deviceSetting", setting);
        send(command.toJSONString());
        // Clearing the static instance makes getInstance load again, so the values below come from
        // what was stored.
        DeviceSettings.instance = null;
        DeviceSettings settings = DeviceSettings.getInstance();
        assertEquals(8, settings.asrRecordTime);
        assertFalse(settings.isNightModeEnabled());
        assertTrue(settings.isWakeupSoundEnabled());

        send(cmd("adjustLight", "{'lightStyle':'new_message'}").replace("{'commandName", "{'uuid':'u-1','commandName"));
        send(cmd("diagnoseOpen", "{}"));
        // Both commands that carry a uuid set it on the device first; new_message then lights in
        // the stored messageColor, green.
        assertEquals(Arrays.asList("setuuid u-1", "setuuid u-1", "led light green", "startras"), device);
        // After diagnoseOpen the state is 1.
        assertEquals(1, SystemState.getInstance().getState());
    }

    @Test
    public void goingOfflineOrOnlineClearsThePlayers() throws Exception {
        send(cmd("audioPlay", MUSIC));
        // State 0 clears the players and marks the gateway as disconnected; state 1 below does the
        // same while marking it connected.
        send("{'commandName':'onlineStatusNotify','state':0}");
        assertNull(bridge.getAudioPlayer());
        assertFalse(DeviceStateManager.getInstance().mIsGatewayConnected);
        after(1000);
        send(cmd("audioPlay", MUSIC));
        send("{'commandName':'onlineStatusNotify','state':1}");
        assertNull(bridge.getAudioPlayer());
        assertTrue(DeviceStateManager.getInstance().mIsGatewayConnected);
    }

    @Test
    public void localPromptPlaysItsClip() throws Exception {
        // Index 8 selects the pair_start clip.
        send(cmd("playLocalPrompt", "{'index':8}"));
        MediaPlayer prompt = bridge.getPromptPlayer();
        assertTrue(prompt.isPlaying());
        assertEquals(clip("pair_start"), shadowOf(prompt).getSourceResId());
        after(MEDIA_MS);
        assertNull(bridge.getPromptPlayer());
        assertEquals(Arrays.asList("11,1", "11,8"), states());
    }

    String appSend(String reply) {
        JSONObject result = new JSONObject();
        // The reply is put inside appResult as a JSON string, so it is encoded twice within the
        // command.
        result.put("domainId", "16007");
        result.put("intentId", "17611");
        result.put("reply", reply);
        JSONObject payload = new JSONObject();
        payload.put("appResult", result.toJSONString());
        return cmd("appSend", payload.toJSONString());
    }

    @Test
    public void liveTvLaunchesWithTheSpokenCode() throws Exception {
        send(appSend("5"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // With the TV package not installed, the last broadcast asks for it by package name and no
        // activity starts.
        Intent missing = sent.get(sent.size() - 1);
        assertEquals("alibaba.ailabs.genisdk.android.install.missapp", missing.getAction());
        assertEquals("com.qclive.tv", missing.getStringExtra("packageName"));
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo live = new PackageInfo();
        live.packageName = "com.qclive.tv";
        // Installing the package in the shadow package manager lets the same command launch it.
        shadowOf(app.getPackageManager()).installPackage(live);
        send(cmd("audioPlay", MUSIC));
        send(appSend("5"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The launch targets the package's MainActivity and passes the spoken code as the code
        // extra, and the music playing before it stops.
        assertEquals("com.qclive.tv.MainActivity", launch.getComponent().getClassName());
        assertEquals("5", launch.getStringExtra("code"));
        assertNull(bridge.getAudioPlayer());
        // A channel request is left to the TV; so is a result without a reply, and the
        // batch goes on.
        send(appSend("五频道"));
        // Sent without after and marked not last; the audioPlay that follows still plays, so the
        // batch went on.
        core.cloudCommand(appSend(null).replace("'isLast':true", "'isLast':false"));
        send(cmd("audioPlay", MUSIC));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither the channel name nor the empty reply started an activity.
        assertTrue(bridge.getAudioPlayer().isPlaying());
    }

    @Test
    public void wakeUpsByRemoteKeyAndRecorderAndTheirEvents() throws Exception {
        // With night mode off, the wake-up sound plays at any hour ("24:00" ends no night).
        DeviceSettings settings = DeviceSettings.getInstance();
        settings.setWakeupSoundEnabled(true);
        settings.setNightModeEnabled(false);
        settings.setNightModeEnd("24:00");

        KeyAccessibilityService keys = Robolectric.setupService(KeyAccessibilityService.class);
        // Three ways to wake the device: the remote's start-record broadcast, a key-down of key
        // 142 to the accessibility service, and a wakeup command.
        Runnable[] wakes = {
                () -> app.sendBroadcast(new Intent(EventReceiver.remoteStartRecordAction)),
                () -> keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 142)),
                () -> core.cloudCommand("{'commandName':'wakeup'}"),
        };
        List<Integer> feedback = Arrays.asList(clip("feedback_01"), clip("feedback_02"), clip("feedback_03"),
                clip("feedback_04"));
        for (Runnable wake : wakes) {
            // Each wake starts from state 1 and must reach state 2, with one of the four feedback
            // clips as the prompt.
            SystemState.getInstance().setState(1);
            wake.run();
            after(0);
            assertEquals(2, SystemState.getInstance().getState());
            assertTrue(feedback.contains(prompt()));
            // stopTalk and the end of the clip prepare for the next wake.
            core.stopTalk(2);
            after(MEDIA_MS);
        }
        // One startTalk for each of the three wakes.
        assertEquals(3, core.calls("startTalk").size());
        core.calls.clear();
        broadcast(EventReceiver.remoteStopRecordAction);
        assertTrue(keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 142)));
        // The stop-record broadcast and the key-up each stop talk once; onKeyEvent returns true
        // for the key-up.
        assertEquals(2, core.calls("stopTalk").size());

        // The end of speech stops the listening light.
        LedController.getInstance().lightOn(0, 30000);
        // The light is switched on just before, so the "led off" that follows can only come from
        // vadend.
        send("{'commandName':'vadend'}");
        assertEquals("led off", device.get(device.size() - 1));
        // Offline, a wake-up only tells so, and so does a direction of speech.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, a wake leaves the state at 1 and plays network_error instead.
        SystemState.getInstance().setState(1);
        broadcast(EventReceiver.remoteStartRecordAction);
        assertEquals(1, SystemState.getInstance().getState());
        assertEquals(clip("network_error"), prompt());
        core.stopTalk(2);
        after(1000);
        // A direction of speech at an angle of 30 lights red.
        send("{'commandName':'doa','angle':30}");
        assertEquals("led light red", device.get(device.size() - 1));
    }

    @Test
    public void missingFieldsNeitherThrowNorStopTheBatch() throws Exception {
        // Without isLast or attachmentCount a command waits for the batch to close.
        send("{'commandName':'audioPlay','payload':" + MUSIC + "}");
        // Three commands without isLast follow: onResult, doa without an angle, and error with an
        // empty payload; none may throw.
        send("{'commandName':'onResult'}");
        send("{'commandName':'doa'}");
        send("{'commandName':'error','payload':{}}");
        // The first command here marked as last; it has no index and plays system_ready, and by
        // then the queued track plays too.
        send("{'commandName':'playLocalPrompt','isLast':true,'payload':{}}");
        assertTrue(bridge.getAudioPlayer().isPlaying());
        assertEquals(clip("system_ready"), prompt());
    }
}
