/*
 * Raw-data handler backed by the audioadapter native library: handleData passes each buffer with
 * its full length to native feedData, and VAD data is forwarded to the recorder set through
 * setRecorder.
 */
package com.alibaba.ailabs.geniesdk_adapter.audioin.farfield;

import com.alibaba.ailabs.geniesdk.audioin.recorder.BaseRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RawDataHandler;

public class RawDataHandlerImpl implements RawDataHandler {

    static {
        // Loaded once at class initialisation, so the native methods resolve before the
        // constructor calls init.
        System.loadLibrary("audioadapter");
    }

    public BaseRecorder recorder;

    public RawDataHandlerImpl() {
        init();
    }

    /**
     * 回调接口
     *
     * @param vadData
     */
    private void handleVadData(byte[] vadData) {
        if (recorder != null) {
            recorder.receiveVadData(vadData);
        }
    }

    @Override
    public int handleData(byte[] buf) {
        return feedData(buf, buf.length);
    }

    @Override
    public byte[] decodeData(byte[] buf) {
        return null;
    }

    @Override
    public void setRecorder(BaseRecorder baseRecorder) {
        this.recorder = baseRecorder;
    }

    private native int feedData(byte[] buf, int len);

    private native void init();
}
