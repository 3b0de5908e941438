/*
 * Builds the SDK's recorder variants and wires each to this adapter's callbacks before handing it
 * out. Every variant except the full-link one gets a fresh WakeupCallbackImpl, which checks each
 * wakeup with the cloud; the raw-data variants also get a raw-data handler, the native-backed
 * RawDataHandlerImpl for far field and NanoRawDataHandlerImpl for near field. Each call returns a
 * new recorder; nothing is cached.
 */
package com.alibaba.ailabs.geniesdk_adapter.audioin;

import com.alibaba.ailabs.geniesdk.audioin.recorder.FullLinkFarFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.NearFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.OutAudioDataFarFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RawDataFarFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RawDataNearFieldRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.TextStreamFarFieldRecorder;
import com.alibaba.ailabs.geniesdk_adapter.audioin.farfield.NanoRawDataHandlerImpl;
import com.alibaba.ailabs.geniesdk_adapter.audioin.farfield.RawDataHandlerImpl;
import com.alibaba.ailabs.geniesdk_adapter.audioin.farfield.WakeupCallbackImpl;

public class RecorderFactory {

    /**
     * Each factory takes the recorder constructor's values in its order: sample rate, channel
     * count, audio source, encoding.
     */
    public static RawDataFarFieldRecorder getRawDataFarFieldRecorder(int sampleRate, int channelCount, int source,
                                                                     int format) {
        RawDataFarFieldRecorder recorder = new RawDataFarFieldRecorder(sampleRate, channelCount, source, format);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        recorder.setRawDataHandler(new RawDataHandlerImpl());
        return recorder;
    }

    public static OutAudioDataFarFieldRecorder getOutAudioDataFarFieldRecorder(int sampleRate, int channelCount,
                                                                               int source, int format) {
        OutAudioDataFarFieldRecorder recorder = new OutAudioDataFarFieldRecorder(sampleRate, channelCount, source, format);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        return recorder;
    }

    /**
     * Takes no audio format values, unlike the other factories.
     */
    public static TextStreamFarFieldRecorder getTextStreamFarFieldRecorder() {

        TextStreamFarFieldRecorder recorder = new TextStreamFarFieldRecorder();
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        return recorder;
    }

    public static FullLinkFarFieldRecorder getFullLinkFarFieldRecorder(int sampleRate, int channelCount, int source,
                                                                       int format, int inputType) {
        // Returned as constructed, with no wakeup callback or raw-data handler attached.
        return new FullLinkFarFieldRecorder(sampleRate, channelCount, source, format, inputType);
    }

    public static NearFieldRecorder getNearFieldRecorder(int sampleRate, int channelCount, int source, int format) {
        // The fifth constructor value is fixed at 2 here and in the raw-data near-field factory.
        NearFieldRecorder recorder = new NearFieldRecorder(sampleRate, channelCount, source, format, 2);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        return recorder;
    }

    public static NearFieldRecorder getRawdataNearFieldRecorder(int sampleRate, int channelCount, int source, int format) {
        // The declared return type is NearFieldRecorder, so callers see the raw-data recorder
        // through its near-field supertype.
        RawDataNearFieldRecorder recorder = new RawDataNearFieldRecorder(sampleRate, channelCount, source, format, 2);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        recorder.setRawDataHandler(new NanoRawDataHandlerImpl());
        return recorder;
    }
}
