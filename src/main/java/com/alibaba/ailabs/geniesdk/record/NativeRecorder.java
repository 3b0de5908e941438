/*
 * Bridges a Java IRecorder to native code. The constructor makes this object the wrapped
 * recorder's listener, so its stream, volume, data, error and start/stop callbacks go to the
 * native methods. Each IRecorder call made on this object is passed to the wrapped recorder
 * through getIRecord, and the result comes back unchanged. setListener is ignored, so that link
 * cannot be replaced afterwards.
 */
package com.alibaba.ailabs.geniesdk.record;

public class NativeRecorder implements IRecorder, IRecorderListener {

    public IRecorder mIRecord;
    /**
     * Not read or written by any Java code in this class.
     */
    public long mNative;

    public NativeRecorder(IRecorder record) {
        mIRecord = record;
        // A null recorder throws NullPointerException at this call.
        mIRecord.setListener(this);
    }

    public IRecorder getIRecord() {
        return mIRecord;
    }

    /**
     * Ignored; only the constructor's self-registration decides where the wrapped recorder's
     * callbacks go.
     */
    @Override
    public void setListener(IRecorderListener listener) {
        // DO NOTHING
    }

    @Override
    public void init() {
        getIRecord().init();
    }

    @Override
    public void deinit() {
        getIRecord().deinit();
    }

    @Override
    public boolean isNeedAsr(int inputType) {
        return getIRecord().isNeedAsr(inputType);
    }

    @Override
    public int getVirtualInputDeviceType(int inputDeviceType) {
        return getIRecord().getVirtualInputDeviceType(inputDeviceType);
    }

    @Override
    public int getSampleRate(int inputDeviceType) {
        return getIRecord().getSampleRate(inputDeviceType);
    }

    @Override
    public int getSampleBytes(int inputDeviceType) {
        return getIRecord().getSampleBytes(inputDeviceType);
    }

    @Override
    public int getSampleChannel(int inputDeviceType) {
        return getIRecord().getSampleChannel(inputDeviceType);
    }

    @Override
    public int start(int inputDeviceType) {
        return getIRecord().start(inputDeviceType);
    }

    @Override
    public int stop(int inputDeviceType) {
        return getIRecord().stop(inputDeviceType);
    }

    @Override
    public void close(int inputDeviceType) {
        getIRecord().close(inputDeviceType);
    }

    @Override
    public native void onStream(int inputType, String result, boolean isLast, boolean isError);
    @Override
    public native void onVolume(int inputType, int volume);
    @Override
    public native int onRecordData(int inputType, byte[] data, int size);
    @Override
    public native int onError(int inputType, int error);
    @Override
    public native int onStartRecord(int inputType, WakeUpInfo info);
    @Override
    public native int onStopRecord(int inputType);
}
