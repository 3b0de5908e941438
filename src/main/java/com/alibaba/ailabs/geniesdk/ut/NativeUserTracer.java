/*
 * Wraps another IUserTracer and passes each send call on to it unchanged; with a null delegate,
 * send does nothing.
 */
package com.alibaba.ailabs.geniesdk.ut;

import java.util.Map;

public class NativeUserTracer implements IUserTracer {

    public IUserTracer mIUserTracer;

    public NativeUserTracer(IUserTracer iUserTracer) {
        mIUserTracer = iUserTracer;
    }

    @Override
    public void send(String eventId, String tag, String bizType, Map<String, String> map) {
        if (mIUserTracer != null) {
            mIUserTracer.send(eventId, tag, bizType, map);
        }
    }
}
