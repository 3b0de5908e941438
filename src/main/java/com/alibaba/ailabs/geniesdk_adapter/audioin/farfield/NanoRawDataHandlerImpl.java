/*
 * Raw-data handler that does no work in handleData and turns a buffer into decoded bytes through
 * NanoDecoder in decodeData.
 */
package com.alibaba.ailabs.geniesdk_adapter.audioin.farfield;

import com.alibaba.ailabs.geniesdk.audioin.recorder.BaseRecorder;
import com.alibaba.ailabs.geniesdk.audioin.recorder.RawDataHandler;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.nanosic.decoderlib.nativeutils.NanoDecoder;

public class NanoRawDataHandlerImpl implements RawDataHandler {

    public BaseRecorder recorder;


    @Override
    public int handleData(byte[] buf) {
        return 0;
    }

    @Override
    public byte[] decodeData(byte[] buf) {
        LogUtils.d("decode rawData:" + buf.length);
        // The output gets ten bytes per input byte and is returned whole; ret, the decoder's
        // result, is only logged.
        byte[] out = new byte[buf.length * 10];
        NanoDecoder.a();
        int ret = NanoDecoder.decoderData(buf, out, buf.length);
        LogUtils.d("decode success:" + ret);
        return out;
    }

    @Override
    public void setRecorder(BaseRecorder baseRecorder) {

        this.recorder = baseRecorder;
    }
}
