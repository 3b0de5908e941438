/*
 * Checks that when the wakeup engine throws while being fed audio, the recorder stops that engine
 * instead of leaving it running. A fake engine asks for data, fails on every feed and counts down
 * a latch when stopped, and the test waits up to five seconds for that latch.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.alibaba.ailabs.geniesdk_adapter.audioin.RecorderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FullLinkFarFieldRecorderTest {

    @Test
    public void aWakeupEngineThatFailsOnTheAudioIsStopped() throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        // 16 kHz, one channel, the microphone source and 16-bit PCM; the last argument is passed
        // as it stands.
        FullLinkFarFieldRecorder recorder = RecorderFactory.getFullLinkFarFieldRecorder(16000, 1,
                MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, 15);
        recorder.setWakeupEngine(new BaseWakupEngine() {
            @Override
            public void startEngine() {
            }

            @Override
            public void stopEngine() {
                stopped.countDown();
            }

            @Override
            public boolean needFeed() {
                // Asking for data makes the recorder call feedData, which is where the failure is
                // raised.
                return true;
            }

            @Override
            public void feedData(byte[] data) {
                throw new IllegalStateException("wakeup engine failed");
            }
        });
        recorder.startEngine();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        // Stops the recorder afterwards so its capture does not run on into later tests.
        recorder.stopEngine();
    }
}
