/*
 * Checks what starting the Application leaves in place. App.get is the Robolectric application.
 * The voice SDK core holds a CoreDevice whose work path is under the app's files folder, and its
 * player is MediaOutputBridge. Its recorder is the near-field one that RecorderManager also hands
 * out, and UI manager 15 is VoiceOverlay. The device controller must be ready and network-checked.
 * After two seconds on its worker looper, the formatter must have recorded exactly the green light
 * command followed by the breathing one.
 */
package com.teldefen.newlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.CoreDevice;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.transport.FormatterHolder;
import com.alibaba.ailabs.custom.transport.RecordingFormatter;
import com.alibaba.ailabs.geniesdk.AiLabsCore;
import com.alibaba.ailabs.geniesdk.audioin.recorder.NearFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RecorderManager;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsTheVoiceSdkIntoTheCoreAndTheDeviceGetsReady() {
        App app = App.get();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // Building a SimpleDraweeView throws unless Fresco was initialised, so this line checks
        // that start-up did so.
        new SimpleDraweeView(app);

        AiLabsCore core = AiLabsCore.getInstance();
        CoreDevice device = (CoreDevice) core.device.mDevice;
        assertEquals(new File(app.getFilesDir(), "aligeniesdk").getPath(), device.getDeviceInfo().workPath);
        assertSame(MediaOutputBridge.INSTANCE, core.getPlayer());
        assertTrue(core.globalRecorder.getIRecord() instanceof NearFieldRecorder);
        assertSame(RecorderManager.getInstance().getRecorder(), core.globalRecorder.getIRecord());
        assertTrue(core.uiManagers.get(15).getUiManager() instanceof VoiceOverlay);

        DeviceController controller = DeviceController.getInstance();
        assertTrue(controller.systemReady);
        assertTrue(controller.networkChecked);
        shadowOf(DeviceController.workerThread.getLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("led light green", "led breathe babyblue"),
                ((RecordingFormatter) FormatterHolder.getInstance().formatter).commands);
    }
}
