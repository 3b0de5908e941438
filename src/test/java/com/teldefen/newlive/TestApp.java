/*
 * Resets process-wide state before handing over to App.onCreate, in an order that matters. The old
 * recorder loop is stopped before the singletons are dropped, so no thread of the previous test
 * keeps writing into the new ones. The microphone source is installed before App starts, and the
 * device controller's worker queue is drained last so that its start-up has already happened.
 */
package com.teldefen.newlive;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.LocalBroadcastManager;

import app.video.data.local.LocalStore;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.GeniMediaPlayer;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.audio.TtsManager;
import com.alibaba.ailabs.custom.audio.input.DeviceStateManager;
import com.alibaba.ailabs.custom.command.CommandParser;
import com.alibaba.ailabs.custom.command.ControlManager;
import com.alibaba.ailabs.custom.core.AlarmScheduler;
import com.alibaba.ailabs.custom.core.AliGenieSDK;
import com.alibaba.ailabs.custom.core.CloudEventSender;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.core.DeviceSettings;
import com.alibaba.ailabs.custom.core.LedController;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.custom.tracker.UserTrackUploader;
import com.alibaba.ailabs.custom.transport.FormatterHolder;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.VadEngineJni;
import com.alibaba.ailabs.geniesdk.audioin.recorder.NearFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;
import com.yunos.tv.alitvasr.controller.Controller;

import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The Application of every Robolectric test (Robolectric takes "Test" + the manifest's
 * Application class from the same package). On a device each start of App is a new process;
 * here the tests share one JVM, so this stops the last test's recorder, empties the voice SDK's
 * singletons and the app's local store first, gives the microphone a source, then starts App as
 * it is, and lets the device controller's start-up messages run before the test begins.
 */
public class TestApp extends App {

    /** The remote's microphone: a low constant signal, at the pace of a real one. */
    public static ShadowAudioRecord.AudioRecordSource remoteMic() {
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so that a recorder thread being shut down can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
                audio[offset] = 7;
                return size;
            }
        };
    }

    @Override
    public void onCreate() {
        // A talk left open by the last test ends with its recorder's loop, as the process would.
        if (RecorderManager.instance != null && RecorderManager.instance.recorder instanceof NearFieldRecorder) {
            NearFieldRecorder recorder = RecorderManager.instance.getRecorder();
            // Stopping comes before shutting the pool, and awaitTermination waits up to 5 seconds
            // for the running loop to finish. An interrupt during that wait aborts start-up.
            recorder.stop(2);
            recorder.singleThreadPool.shutdown();
            try {
                recorder.singleThreadPool.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each field is cleared so that App.onCreate builds a new instance bound to this test's
        // Application. A field left set would carry the previous test's context and state forward.
        AliGenieSDK.instance = null;
        AiLabsCore.instance = null;
        Controller.gInstance = null;
        RecorderManager.instance = null;
        VadEngineJni.mInstence = null;
        SystemInfo.mAppContext = null;
        FormatterHolder.instance = null;
        DeviceController.instance = null;
        DeviceStateManager.sInstance = null;
        DeviceSettings.instance = null;
        SystemState.instance = null;
        LedController.instance = null;
        AlarmScheduler.instance = null;
        CloudEventSender.instance = null;
        CommandParser.instance = null;
        ControlManager.instance = null;
        MediaOutputBridge.INSTANCE = null;
        TtsManager.Instance = null;
        AudioController.sInstance = null;
        GeniMediaPlayer.proxy = null;
        LogUploader.instance = null;
        UserTrackUploader.instance = null;
        try {
            // Both fields are reached by reflection. If either lookup fails, start-up stops with
            // IllegalStateException and no test runs on half-reset state.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field store = LocalStore.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowAudioRecord.setSource(remoteMic());
        super.onCreate();
        // Draining the queued worker messages means each test begins with the controller's
        // start-up already applied.
        shadowOf(DeviceController.workerThread.getLooper()).idle();
    }
}
