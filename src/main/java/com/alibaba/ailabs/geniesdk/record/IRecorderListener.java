/*
 * Every callback carries the input type, so one listener can serve several inputs. Most of them
 * return an int status to the recorder.
 */
package com.alibaba.ailabs.geniesdk.record;

/**
 * Receives a recorder's audio and events, tagged with its input type.
 */
public interface IRecorderListener {
    void onStream(int inputType, String result, boolean isLast, boolean isError);

    void onVolume(int inputType, int volume);

    int onRecordData(int inputType, byte[] data, int size);

    int onError(int inputType, int error);

    /**
     * info is null when the device has no wakeup to report.
     */
    int onStartRecord(int inputType, WakeUpInfo info);

    int onStopRecord(int inputType);
}
