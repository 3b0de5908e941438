/*
 * Checks resource lookup by package, type and name: a raw prompt clip resolves to a RIFF audio
 * file, and an unknown name gives 0. The activity test opens the QR login screen, which finds its
 * views by name, and expects an image in the code view. It idles the view's handler thread and
 * then the main looper, and then finishes the screen with a local stop broadcast.
 */
package com.alibaba.ailabs.custom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.alibaba.ailabs.custom.account.QrLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ResUtilTest {
    private static final String SDK = "com.alibaba.ailabs.custom";

    @Before
    public void setUp() {
        // SystemInfo's context is set before each test so the lookups and the screen below run
        // against the test application.
        SystemInfo.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void promptClipIsFoundAsAudio() throws Exception {
        int id = ResUtil.getResId(SDK, "raw", "system_ready");
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id);
        byte[] head = new byte[4];
        // Only the four-byte header is read; RIFF marks the container that WAV audio uses.
        assertEquals(4, in.read(head));
        in.close();
        assertEquals("RIFF", new String(head, "US-ASCII"));
        // An unknown name yields 0 rather than throwing.
        assertEquals(0, ResUtil.getResId(SDK, "raw", "no_such_clip"));
    }

    @Test
    public void qrLoginScreenFindsItsLayoutShowsTheCodeAndClosesOnStop() throws Exception {
        Intent intent = new Intent("ACTION.showQrCode").putExtra("__qrcode_key", "https://login.example/qr?key=1");
        QrLoginActivity activity = Robolectric.buildActivity(QrLoginActivity.class, intent).setup().get();
        assertNotNull(activity.mQrCodeLoginView);
        // Idling the view's handler-thread looper first and the main looper after, in that order,
        // runs any work the first hands to the second before the image is checked.
        shadowOf(activity.mQrCodeLoginView.mHandlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView code = activity.findViewById(ResUtil.getResId(SDK, "id", "qrcode_view_app"));
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        // The stop action goes out on the local broadcast manager, and the main looper must idle
        // before the receiver runs.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION.stop_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
