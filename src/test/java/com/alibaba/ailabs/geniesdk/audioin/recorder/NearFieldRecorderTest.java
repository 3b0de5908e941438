/*
 * Exercises the near-field recorder from a wakeup: captured audio reaches the core, the VAD ends
 * the talk after a fixed hold time, and a microphone whose read throws still ends the recording.
 * Capture runs on another thread, so await polls for its results. The VAD timer runs on the main
 * looper, so its clock is advanced directly.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ailabs.geniesdk.AiLabsCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NearFieldRecorderTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms up to about five seconds, then asserts once more so that a timeout
        // fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void wakeUpCapturesTheRemoteMicUntilTheVadEndsTheTalk() throws Exception {
        AiLabsCore core = AiLabsCore.getInstance();
        NearFieldRecorder recorder = RecorderManager.getInstance().getRecorder();

        // The wakeup is accepted and capture starts on another thread, so the audio is awaited
        // rather than read at once.
        assertTrue(recorder.wakeup(1.0, "ni hao"));
        await(() -> core.audio.size() > 0);
        // The recording starts with arguments 2 and null; the same 2 later comes with stopTalk.
        assertArrayEquals(new Object[]{2, null}, core.last("onStartRecord"));
        assertEquals(7, core.audio.toByteArray()[0]);

        // No speech is reported before the hold time, after which the VAD ends the talk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.VAD_HOLD_TIME - 1));
        assertNull(core.last("stopTalk"));
        // The last millisecond reaches the hold time and brings stopTalk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertArrayEquals(new Object[]{2}, core.last("stopTalk"));
        // The recording stops on its own thread after stopTalk, so its stop is awaited.
        await(() -> core.last("onStopRecord") != null);
    }

    @Test
    public void aMicThatFailsToReadEndsTheRecording() throws Exception {
        AiLabsCore core = AiLabsCore.getInstance();
        // Replaces the shadow microphone's data source so every read throws.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                throw new IllegalStateException("microphone gone");
            }
        });

        assertTrue(RecorderManager.getInstance().getRecorder().wakeup(1.0, "ni hao"));
        await(() -> core.last("onStopRecord") != null);
        // The failed read still ends the recording, with the same argument 2 that a normal stop
        // reports.
        assertArrayEquals(new Object[]{2}, core.last("onStopRecord"));
    }
}
