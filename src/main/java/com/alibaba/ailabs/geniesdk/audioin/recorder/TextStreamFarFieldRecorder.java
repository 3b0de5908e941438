/*
 * Far-field recorder that takes in no audio data: receiveRawData ignores the buffer and returns 0,
 * and ASR is not required.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * 远场录音
 */
public class TextStreamFarFieldRecorder extends OutAudioDataFarFieldRecorder {


    @Override
    public int receiveRawData(byte[] buffer) {
        return 0;
    }

    @Override
    public boolean isNeedAsr(int inputType) {
        return false;
    }
}
