/*
 * IRecorder whose methods all do nothing. It stores the constructor's settings in fields, but
 * every getter returns 0, isNeedAsr is false, start and stop return 0 without capturing, and the
 * listener is discarded.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

import com.alibaba.ailabs.geniesdk.record.IRecorder;
import com.alibaba.ailabs.geniesdk.record.IRecorderListener;

public class VirtualRecorder implements IRecorder {

    public int mFrequence;

    public int mChannel;

    public int mSource;

    public int mFormat;

    /**
     * 输入类型
     */
    public final int mInputType;

    public VirtualRecorder(int mFrequence, int mChannel, int mSource, int mFormat, int mInputType) {
        this.mFrequence = mFrequence;
        this.mChannel = mChannel;
        this.mSource = mSource;
        this.mFormat = mFormat;
        this.mInputType = mInputType;
    }

    @Override
    public void init() {
    }

    @Override
    public void deinit() {

    }

    @Override
    public int start(int inputType) {
        return 0;
    }

    @Override
    public int stop(int inputType) {
        return 0;
    }

    /**
     * Returns 0 rather than the stored mFrequence; the same holds for the byte and channel
     * getters.
     */
    @Override
    public int getSampleRate(int inputType) {
        return 0;
    }

    @Override
    public int getSampleBytes(int inputType) {
        return 0;
    }

    @Override
    public int getSampleChannel(int inputType) {
        return 0;
    }

    @Override
    public int getVirtualInputDeviceType(int inputType) {
        return 0;
    }

    @Override
    public boolean isNeedAsr(int inputType) {
        return false;
    }

    @Override
    public void close(int inputType) {

    }

    /**
     * The listener is not kept, so no data or start/stop callbacks are ever delivered.
     */
    @Override
    public void setListener(IRecorderListener listener) {

    }
}
