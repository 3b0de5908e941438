/*
 * init and deinit bracket the recorder's life, and setListener gives it its sink. start, stop and
 * close then act per input type, and the getters describe that type's audio format.
 */
package com.alibaba.ailabs.geniesdk.record;

/**
 * An audio input device as the core drives it. The type argument is the input type the core asks
 * about; the recorder reports its audio through the listener it is given.
 */
public interface IRecorder {
    void init();

    void deinit();

    void setListener(IRecorderListener listener);

    int start(int inputType);

    int stop(int inputType);

    void close(int inputType);

    int getSampleRate(int inputType);

    int getSampleBytes(int inputType);

    int getSampleChannel(int inputType);

    int getVirtualInputDeviceType(int inputType);

    boolean isNeedAsr(int inputType);
}
