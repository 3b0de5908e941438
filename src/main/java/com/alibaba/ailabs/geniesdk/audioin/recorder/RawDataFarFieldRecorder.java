/*
 * Far-field recorder that passes raw audio to a RawDataHandler, reducing input with more than two
 * channels to its first two channels per frame.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

/**
 * 远场Recorder录制原始音频数据
 */
public class RawDataFarFieldRecorder extends OutAudioDataFarFieldRecorder {
    public RawDataHandler handler;
    public int frameCount = 0;
    public byte[] twoChannelBuffer;
    public int targetFrameSize;
    public int rawFrameSize;

    public RawDataFarFieldRecorder(int frequence, int channelCount, int source, int format) {
        super(frequence, channelCount, source, format);
        int encoding = getSampleBytes(mInputType);
        int bitPerChannel = getFormatLengthInBit(encoding);
        // Only for more than two channels are the frame sizes and output buffer set. For example,
        // 4 channels of 16 bits give rawFrameSize 8 and targetFrameSize 4, and a 3200-byte buffer
        // gives frameCount 400 and a 1600-byte twoChannelBuffer. Otherwise these fields stay zero
        // or null.
        if (channelCount > 2) {
            rawFrameSize = channelCount * bitPerChannel / 8;
            targetFrameSize = 2 * bitPerChannel / 8;
            frameCount = getBufferSize() / rawFrameSize;
            twoChannelBuffer = new byte[frameCount * targetFrameSize];
        }
    }

    public RawDataFarFieldRecorder() {
        super();
    }

    @Override
    public int receiveRawData(byte[] buffer) {
        if (saveRawData) {
            writePcmData(rawPcmDos, buffer);
        }
        // With no handler nothing is forwarded and -1 is returned, even though the PCM may already
        // have been saved.
        if (handler != null) {
            if (mChannelCount > 2) {
                // keep only the first two channels of every frame
                for (int index = 0; index < frameCount; ++index) {
                    System.arraycopy(buffer, index * rawFrameSize, twoChannelBuffer, index * targetFrameSize, targetFrameSize);
                }
                // The same twoChannelBuffer is refilled on every call, so a handler that keeps it
                // must copy it.
                return handler.handleData(twoChannelBuffer);
            } else if (mChannelCount == 2) {
                return handler.handleData(buffer);
            } else if (mChannelCount == 1) {
                // Mono input bypasses the handler and goes to receiveVadData.
                return receiveVadData(buffer);
            }
        }


        return -1;
    }


    public void setRawDataHandler(RawDataHandler inputHandler) {
        this.handler = inputHandler;
        inputHandler.setRecorder(this);
    }
}
