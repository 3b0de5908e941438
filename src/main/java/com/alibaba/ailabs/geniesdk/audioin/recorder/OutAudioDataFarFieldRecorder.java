/*
 * Far-field recorder with input type fixed to 15 that drops every raw buffer (receiveRawData
 * returns -1) while always reporting that ASR is needed.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * 远场录音
 */
public class OutAudioDataFarFieldRecorder extends FarFieldRecorder {

    public OutAudioDataFarFieldRecorder(int frequence, int channel, int source, int format) {
        super(frequence, channel, source, format, 15);
    }

    public OutAudioDataFarFieldRecorder() {
        super();
    }

    @Override
    public int receiveRawData(byte[] buffer) {
        return -1;
    }

    @Override
    public boolean isNeedAsr(int inputType) {
        return true;
    }

}
