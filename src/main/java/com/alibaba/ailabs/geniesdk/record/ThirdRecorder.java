/*
 * Serves as an IInputDevice Binder stub and also as an IRecorder with fixed settings. Audio and
 * status pushed in through the IInputDevice calls are tagged with the constructor's input type and
 * handed to the listener from setListener, so that listener must be set before feeding starts. The
 * IRecorder side reports the constructor's values, and its lifecycle and start/stop methods do no
 * work.
 */
package com.alibaba.ailabs.geniesdk.record;

import com.yunos.tv.alitvasr.IInputDevice;

public class ThirdRecorder extends IInputDevice.Stub implements IRecorder {

    public int mVirtualInputType;
    public boolean mIsNeedAsr;
    public IRecorderListener mIRecorderListener;
    public int mInputType;
    public int mChannel;
    public int mFrequence;
    public int mFormat;

    /**
     * Arguments are stored without checks. frequence is returned as the sample rate and format as
     * the sample byte count.
     */
    public ThirdRecorder(int inputType, int virtualInputType, boolean isAsr, int frequence, int channel, int format) {
        mFrequence = frequence;
        mChannel = channel;
        mFormat = format;
        mVirtualInputType = virtualInputType;
        mIsNeedAsr = isAsr;
        mInputType = inputType;
    }

    @Override
    public void setListener(IRecorderListener listener) {
        mIRecorderListener = listener;
    }

    @Override
    public void init() {

    }

    @Override
    public void deinit() {

    }

    @Override
    public boolean isNeedAsr(int type) {
        // Here and in the other getters the type argument is ignored, so every type gets the same
        // constructor values.
        return mIsNeedAsr;
    }

    @Override
    public int getVirtualInputDeviceType(int type) {
        return mVirtualInputType;
    }

    @Override
    public int getSampleRate(int type) {
        return mFrequence;
    }

    @Override
    public int getSampleBytes(int type) {
        return mFormat;
    }

    @Override
    public int getSampleChannel(int type) {
        return mChannel;
    }

    @Override
    public int start(int type) {
        return 0;
    }

    @Override
    public int stop(int type) {
        return 0;
    }

    @Override
    public void close(int type) {

    }

    @Override
    public int onFeed(byte[] data, int size) {
        if(mIRecorderListener != null) {
            // Returns the listener's result, or -1 when no listener is set yet; onStartRecord,
            // onStopRecord and onError follow the same rule.
            return mIRecorderListener.onRecordData(mInputType, data, size);
        } else {
            return -1;
        }
    }

    @Override
    public int onStartRecord(int type) {
        if(mIRecorderListener != null) {
            // The incoming type is dropped in favour of mInputType, and no WakeUpInfo is passed.
            return mIRecorderListener.onStartRecord(mInputType, null);
        } else {
            return -1;
        }
    }

    @Override
    public int onStopRecord() {
        if(mIRecorderListener != null) {
            return mIRecorderListener.onStopRecord(mInputType);
        } else {
            return -1;
        }
    }

    @Override
    public void onVolume(int vol) {
        if(mIRecorderListener != null) mIRecorderListener.onVolume(mInputType, vol);
    }

    @Override
    public int onError(int error) {
        if(mIRecorderListener != null) {
            return mIRecorderListener.onError(mInputType, error);
        } else {
            return -1;
        }
    }

    @Override
    public void onStream(String result, boolean isLast, boolean isError) {
        if(mIRecorderListener != null) mIRecorderListener.onStream(mInputType, result, isLast, isError);
    }

}
