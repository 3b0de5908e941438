/*
 * Sets up the app's process in a fixed order. It keeps itself in a static field, configures Fresco
 * to run without native code, sets the recording formatter and calls DeviceFiles.put. Only then
 * does it let MainApplication start the voice SDK, which takes its secret key, overlay, recorder
 * and command hook from the overrides here.
 */
package com.teldefen.newlive;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.alibaba.ailabs.custom.bean.IPreOnCommand;
import com.alibaba.ailabs.custom.transport.FormatterHolder;
import com.alibaba.ailabs.custom.transport.RecordingFormatter;
import com.alibaba.ailabs.geniesdk.DeviceFiles;
import com.alibaba.ailabs.geniesdk.audioin.recorder.BaseRecorder;
import com.alibaba.ailabs.geniesdk_adapter.audioin.RecorderFactory;
import com.alibaba.ailabs.geniesdk_adapter.core.MainApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.yunos.tv.alitvasr.ui.interfaces.IUiManager;

import app.video.data.local.LocalStore;

/**
 * The app's Application: it sets up Fresco for the TV screens, then starts the voice SDK
 * (MainApplication.onCreate runs AliGenieSDK.init with the four getters below).
 */
public class App extends MainApplication {

    /** The settings key of the device secret key; no key is shipped. */
    public static final String KEY_DEV_SECRET = "dev_secret_key";

    /**
     * Set at the top of onCreate, so it is null until the process's Application has been created.
     */
    public static App instance;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        if (getApplicationInfo().nativeLibraryDir == null) {
            // No native library folder (a run on the JVM): SoLoader loads nothing, and the
            // pipeline below uses no native code.
            SoLoader.setInTestMode();
        }
        // Buffer-backed memory chunks and disabled native code go together, so the pipeline relies
        // on none of Fresco's native libraries.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());

        // Both are in place before super.onCreate, so they already exist when the SDK starts
        // there.
        FormatterHolder.getInstance().formatter = new RecordingFormatter();
        DeviceFiles.put(this);
        super.onCreate();
    }

    /** From the app's settings; null when none is set, so the SDK's config folder keeps its default name. */
    @Override
    public String getDevSecretKey() {
        // Read on every call with nothing cached, so a key stored later is picked up the next time
        // the SDK asks.
        return LocalStore.getInstance(this).getPreferences().getString(KEY_DEV_SECRET, null);
    }

    @Override
    public IUiManager getUIManager() {
        // Each call builds a new VoiceOverlay with its own inflated view, so overlay state belongs
        // to each returned instance.
        return new VoiceOverlay(this);
    }

    /**
     * A TV box has no microphone array: the voice comes from the remote's microphone (input 2).
     * The values go in the recorder's constructor order: rate, channels, source, encoding.
     */
    @Override
    public BaseRecorder getRecorder() {
        // 16000 Hz, one channel and 16-bit samples come to 16000 × 2 = 32000 bytes of audio a
        // second.
        return RecorderFactory.getNearFieldRecorder(16000, 1, MediaRecorder.AudioSource.MIC,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    /** The app handles no voice command itself. */
    @Override
    public IPreOnCommand getPreOnNLPResultImpl() {
        return null;
    }
}
