/*
 * Forwards grant requests to an optional IGrant, returning 0 when none is set, and declares one
 * native method taking a boolean.
 */
package com.alibaba.ailabs.geniesdk.grant;

public class NativeGrant {

    public IGrant mGrant = null;
    public long mNative;

    public NativeGrant(IGrant grant) {
        mGrant = grant;
    }

    public int requsetGrant() {
        if(mGrant != null) {
            return mGrant.requsetGrant();
        } else {
            return 0;
        }
    }

    public native void nativeGrant(boolean y);
}
