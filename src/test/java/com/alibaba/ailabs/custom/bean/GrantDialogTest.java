/*
 * Checks the grant round trip. AiLabsCore.requestGrant leads to a GrantDialog being shown, and
 * each of the dialog's two buttons passes its answer back to the core's grantBindConnector,
 * recorded with 0 as the second argument.
 */
package com.alibaba.ailabs.custom.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ailabs.geniesdk.AiLabsCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GrantDialogTest {

    private static GrantDialog requestGrant(AiLabsCore core) {
        core.requestGrant();
        // The dialog is shown from work on the main looper, so the looper is idled before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (GrantDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCoresGrantRequestAsksTheUserAndTheAnswerReachesTheCore() {
        AiLabsCore core = AiLabsCore.getInstance();
        GrantDialog dialog = requestGrant(core);
        assertTrue(dialog.isShowing());
        dialog.connectView.performClick();
        // core.last gives the arguments of the most recent recorded call with that name.
        assertArrayEquals(new Object[]{true, 0}, core.last("grantBindConnector"));

        dialog = requestGrant(core);
        dialog.nextTimeConnectView.performClick();
        assertArrayEquals(new Object[]{false, 0}, core.last("grantBindConnector"));
        // The "next time" choice also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
