/*
 * Near-field recorder that optionally decodes each captured buffer through a RawDataHandler, then
 * gives the result to both the listener and, when enabled, the VAD engine.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import com.alibaba.ailabs.geniesdk.util.LogUtils;

/**
 * 近场Recorder录制解码后的音频数据
 */
public class RawDataNearFieldRecorder extends NearFieldRecorder {
    public RawDataHandler handler;
    public byte[] handledBuffer;

    public RawDataNearFieldRecorder(int frequence, int channelCount, int source, int format, int inputType) {
        super(frequence, channelCount, source, format, inputType);
    }

    @Override
    public int receiveRawData(byte[] buffer) {
        if (saveRawData) {
            writePcmData(rawPcmDos, buffer);
        }
        if (handler != null) {
            handledBuffer = handler.decodeData(buffer);
        } else {
            // With no handler, the raw buffer itself is forwarded.
            handledBuffer = buffer;
        }

        if (mRecorderListener != null) {
            LogUtils.d(">>>>onRecordData:" + handledBuffer.length);
            mRecorderListener.onRecordData(mInputType, handledBuffer,
                    handledBuffer.length);
        }
        if (mEnableVAD) {
            mVADEngie.receiveVADBuffer(handledBuffer);
        }
        // Always returns 0, whatever the listener returns.
        return 0;
    }


    public void setRawDataHandler(RawDataHandler newHandler) {
        this.handler = newHandler;
        newHandler.setRecorder(this);
    }

    @Override
    public int getBufferSize() {
        // Not computed lazily here: it stays 0 until setBufferSize is called. In that case run in
        // NearFieldRecorder sees 0 and fills in the device minimum before allocating.
        return bufferSize;
    }

    @Override
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
