/*
 * Runs QrLoginActivity through a lifecycle under Robolectric. It starts with one code, receives a
 * second through a new intent, then goes to the background and back, and must still show the
 * second code. After destroy, three things are checked: the local receiver for
 * ACTION.stop_activity is gone, the view's HandlerThread has ended, and the bitmap has been
 * recycled.
 */
package com.alibaba.ailabs.custom.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QrLoginActivityTest {

    static Intent show(String code) {
        // The login text travels in the __qrcode_key extra of an ACTION.showQrCode intent.
        return new Intent("ACTION.showQrCode").putExtra("__qrcode_key", code);
    }

    @Test
    public void aNewCodeStaysShownOnReturnAndTheScreenLetsGoOfItsWorkerAtDestroy() throws Exception {
        ActivityController<QrLoginActivity> screen = Robolectric.buildActivity(QrLoginActivity.class,
                show("https://login.example/qr?key=1")).setup();
        QrCodeView view = screen.get().mQrCodeLoginView;
        screen.newIntent(show("https://login.example/qr?key=2"));
        screen.pause().stop().restart().start().resume();
        // Both the view's worker looper and the main looper are idled, so work queued on either by
        // the return to the foreground has run before the bitmap is checked.
        shadowOf(view.mHandlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // sameAs compares pixels with a fresh 400×400 code for the second URL, so showing the
        // first one would fail.
        assertTrue(view.mQrCodeBitmap.sameAs(QRCodeManager.create2DCode("https://login.example/qr?key=2", 400, 400, null)));

        screen.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches, which shows
        // the receiver was unregistered at destroy.
        assertFalse(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("ACTION.stop_activity")));
        // Waits up to 5 seconds for the worker thread to end before asserting that it is no longer
        // alive.
        view.mHandlerThread.join(5000);
        assertFalse(view.mHandlerThread.isAlive());
        assertTrue(view.mQrCodeBitmap.isRecycled());
    }
}
