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
     * Argument order is sampleRate, channelNum, bits. The out-audio variant below takes bits
     * before channel, so check the order at each call site.
     */
    public static RawDataFarFieldRecorder getRawDataFarFieldRecorder(int sampleRate, int channelNum, int bits,
                                                                     int vadMode) {
        // Each call builds new callback and handler instances; nothing is shared between
        // recorders.
        RawDataFarFieldRecorder recorder = new RawDataFarFieldRecorder(sampleRate, channelNum, bits, vadMode);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        recorder.setRawDataHandler(new RawDataHandlerImpl());
        return recorder;
    }

    public static OutAudioDataFarFieldRecorder getOutAudioDataFarFieldRecorder(int sampleRate, int bits, int channel,
                                                                               int vadMode) {
        OutAudioDataFarFieldRecorder recorder = new OutAudioDataFarFieldRecorder(sampleRate, bits, channel, vadMode);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        return recorder;
    }

    public static TextStreamFarFieldRecorder getTextStreamFarFieldRecorder() {

        TextStreamFarFieldRecorder recorder = new TextStreamFarFieldRecorder();
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        return recorder;
    }

    public static FullLinkFarFieldRecorder getFullLinkFarFieldRecorder(int sampleRate, int bit, int channelNum, int ban,
                                                                       int vadMode) {
        // Unlike the other far-field recorders, this one gets no wakeup callback here.
        FullLinkFarFieldRecorder recorder = new FullLinkFarFieldRecorder(sampleRate, bit, channelNum, ban, vadMode);
        return recorder;
    }

    public static NearFieldRecorder getNearFieldRecorder(int sampleRate, int bit, int channelNum, int ban) {
        // Both near-field factories pass the same fixed fifth argument, 2, which callers cannot
        // override.
        NearFieldRecorder recorder = new NearFieldRecorder(sampleRate, bit, channelNum, ban, 2);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        return recorder;
    }

    public static NearFieldRecorder getRawdataNearFieldRecorder(int sampleRate, int bit, int channelNum, int ban) {
        // Returned as NearFieldRecorder, so callers see only the base type unless they cast.
        RawDataNearFieldRecorder recorder = new RawDataNearFieldRecorder(sampleRate, bit, channelNum, ban, 2);
        recorder.setWakeupCallback(new WakeupCallbackImpl());
        recorder.setRawDataHandler(new NanoRawDataHandlerImpl());
        return recorder;
    }
}
