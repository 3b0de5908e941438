package com.alibaba.ailabs.geniesdk.audioin.recorder;

public interface RawDataHandler {

    /**
     * The handler must be set for recoder so the recoder could be notified for
     * the sdk audio data.
     */
    void setRecorder(BaseRecorder recorder);

    /**
     * The near-field raw recorder delivers the result in place of each chunk. Its length is read,
     * so the result must not be null.
     */
    byte[] decodeData(byte[] buffer);

    /**
     * there is raw audio data, suggest asyn way, or handle later by your own
     * thread.
     */
    int handleData(byte[] buffer);
}
