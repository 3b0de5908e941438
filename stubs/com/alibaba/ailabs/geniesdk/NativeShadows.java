/*
 * Robolectric runs these shadow methods in place of the natives. Recorder, LAN connector, grant
 * and UI calls are recorded in or passed to the current AiLabsCore, and are dropped while no core
 * is set. The VAD and mic-array shadows compute their results in Java and hand them to the real
 * object's private callbacks by reflection.
 */
package com.alibaba.ailabs.geniesdk;

import com.alibaba.ailabs.geniesdk.grant.NativeGrant;
import com.alibaba.ailabs.geniesdk.lan.NativeLanConnector;
import com.alibaba.ailabs.geniesdk.record.NativeRecorder;
import com.alibaba.ailabs.geniesdk.record.WakeUpInfo;
import com.alibaba.ailabs.geniesdk.ui.NativeUIManager;
import com.alibaba.ailabs.geniesdk_adapter.audioin.farfield.RawDataHandlerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-ins for the native methods of present classes, whose libraries (vadjni, audioadapter and
 * the core's) can't be had here: Robolectric shadows, registered in robolectric.properties, so
 * the classes load (Robolectric skips System.loadLibrary in the classes it shadows) and their
 * natives run in Java. The core's natives go to the AiLabsCore stand-in.
 */
public class NativeShadows {

    static void record(String name, Object... args) {
        AiLabsCore core = AiLabsCore.getInstance();
        if (core != null) {
            core.record(name, args);
        }
    }

    /** Calls a private callback of the real object, as the native side does. */
    static void callBack(Object target, Class<?> type, String name, Class<?> argType, Object arg) {
        try {
            Method method = type.getDeclaredMethod(name, argType);
            method.setAccessible(true);
            method.invoke(target, arg);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static int sample(byte[] pcm, int i) {
        return (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
    }

    /** The VAD engine: a buffer of 16-bit PCM holds speech when its RMS passes a threshold. */
    @Implements(value = VadEngineJni.class, isInAndroidSdk = false)
    public static class ShadowVadEngineJni {
        public static final double SPEECH_RMS = 1000;
        /** Quiet bytes after which speech has ended: 0.5 s of 16 kHz 16-bit mono. */
        public static final int HANGOVER_BYTES = 16000;

        @RealObject
        VadEngineJni real;
        boolean speech;
        int quietBytes;

        /** The model file must be there, as for the real engine. */
        @Implementation
        protected int vadInitNative(String iniFilePath) {
            return iniFilePath != null && new File(iniFilePath).isFile() ? 1 : 0;
        }

        @Implementation
        protected int vadStartNative() {
            vadResetNative();
            return 0;
        }

        @Implementation
        protected int vadStopNative() {
            return 0;
        }

        @Implementation
        protected void vadResetNative() {
            speech = false;
            quietBytes = 0;
        }

        @Implementation
        protected void vadDeleteNative() {
        }

        /** Returns 1 while speech lasts, 0 otherwise, and reports each result to handleVadResult. */
        @Implementation
        protected int vadFeedNative(byte[] pcmBuffer, int pcmLen) {
            long sum = 0;
            int n = pcmLen / 2;
            for (int i = 0; i < n; i++) {
                long s = sample(pcmBuffer, 2 * i);
                sum += s * s;
            }
            // For example, samples that are all ±1200 give an RMS of 1200 and mark speech; after
            // that, only 16000 quiet bytes in total, half a second, end it.
            if (n > 0 && Math.sqrt((double) sum / n) > SPEECH_RMS) {
                speech = true;
                quietBytes = 0;
            } else if (speech && (quietBytes += pcmLen) >= HANGOVER_BYTES) {
                speech = false;
            }
            int result = speech ? 1 : 0;
            callBack(real, VadEngineJni.class, "handleVadResult", int.class, result);
            return result;
        }
    }

    /** The mic-array front end: 16-bit stereo frames are mixed down to mono and handed back as VAD data. */
    @Implements(value = RawDataHandlerImpl.class, isInAndroidSdk = false)
    public static class ShadowRawDataHandlerImpl {
        @RealObject
        RawDataHandlerImpl real;

        @Implementation
        protected void init() {
        }

        @Implementation
        protected int feedData(byte[] buf, int len) {
            byte[] mono = new byte[len / 4 * 2];
            for (int f = 0; f < len / 4; f++) {
                int m = (sample(buf, 4 * f) + sample(buf, 4 * f + 2)) / 2;
                mono[2 * f] = (byte) m;
                mono[2 * f + 1] = (byte) (m >> 8);
            }
            callBack(real, RawDataHandlerImpl.class, "handleVadData", byte[].class, mono);
            return 0;
        }
    }

    @Implements(value = NativeRecorder.class, isInAndroidSdk = false)
    public static class ShadowNativeRecorder {
        @Implementation
        protected void onStream(int inputType, String result, boolean isLast, boolean isError) {
            AiLabsCore core = AiLabsCore.getInstance();
            if (core != null) {
                core.onStream(inputType, result, isLast, isError);
            }
        }

        @Implementation
        protected void onVolume(int inputType, int volume) {
            AiLabsCore core = AiLabsCore.getInstance();
            if (core != null) {
                core.onVolume(inputType, volume);
            }
        }

        @Implementation
        protected int onRecordData(int inputType, byte[] data, int size) {
            AiLabsCore core = AiLabsCore.getInstance();
            return core == null ? 0 : core.onRecordData(inputType, data, size);
        }

        @Implementation
        protected int onError(int inputType, int error) {
            AiLabsCore core = AiLabsCore.getInstance();
            return core == null ? 0 : core.onError(inputType, error);
        }

        @Implementation
        protected int onStartRecord(int inputType, WakeUpInfo info) {
            AiLabsCore core = AiLabsCore.getInstance();
            return core == null ? 0 : core.onStartRecord(inputType, info);
        }

        @Implementation
        protected int onStopRecord(int inputType) {
            AiLabsCore core = AiLabsCore.getInstance();
            return core == null ? 0 : core.onStopRecord(inputType);
        }
    }

    @Implements(value = NativeLanConnector.class, isInAndroidSdk = false)
    public static class ShadowNativeLanConnector {
        @Implementation
        protected void onClientData(int from, String data) {
            record("onClientData", from, data);
        }

        @Implementation
        protected void onClientEnter(int from) {
            record("onClientEnter", from);
        }

        @Implementation
        protected void onClientLeave(int from) {
            record("onClientLeave", from);
        }
    }

    @Implements(value = NativeGrant.class, isInAndroidSdk = false)
    public static class ShadowNativeGrant {
        @Implementation
        protected void nativeGrant(boolean granted) {
            record("nativeGrant", granted);
        }
    }

    @Implements(value = NativeUIManager.class, isInAndroidSdk = false)
    public static class ShadowNativeUIManager {
        @Implementation
        protected void onNativeShow(boolean isShow) {
            record("onNativeShow", isShow);
        }
    }
}
