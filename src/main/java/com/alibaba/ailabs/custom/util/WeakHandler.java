/*
 * Delivers messages to a callback held only weakly, so a pending message does not keep the
 * callback's owner alive. Once the callback is collected or clear() drops it, messages fall
 * through to Handler's default handling. Throwables from the callback are caught and printed, so
 * they don't escape handleMessage.
 */
package com.alibaba.ailabs.custom.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public WeakReference<WeakHandlerCallback> mCallback;

    public interface WeakHandlerCallback {
        void onHandleMessage(Message msg);
    }

    /**
     * Without a Looper argument, the handler binds to the calling thread's looper, which must
     * exist.
     */
    public WeakHandler(WeakHandlerCallback callback) {
        mCallback = new WeakReference<WeakHandlerCallback>(callback);
    }

    public WeakHandler(Looper looper, WeakHandlerCallback callback) {
        super(looper);
        mCallback = new WeakReference<WeakHandlerCallback>(callback);
    }

    private WeakHandlerCallback getCallback() {
        return mCallback != null ? mCallback.get() : null;
    }

    public void clear() {
        if (mCallback != null) {
            mCallback.clear();
        }

        mCallback = null;
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandlerCallback callback = getCallback();
        if (callback != null) {
            try {
                callback.onHandleMessage(msg);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            super.handleMessage(msg);
        }
    }
}
