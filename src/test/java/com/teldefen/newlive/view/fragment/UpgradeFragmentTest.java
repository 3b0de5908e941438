/*
 * Shows the upgrade fragment for an offered build in a bare Robolectric activity. It checks the
 * version and description text, then records the order in which the install and close callbacks
 * fire. The callbacks fire for the two buttons and for a BACK key sent to the activity.
 */
package com.teldefen.newlive.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.teldefen.newlive.model.upgrade.UpgradeResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFragmentTest {

    @Test
    public void showsTheOfferedBuildInstallsAndCloses() {
        UpgradeResult result = new UpgradeResult();
        result.setVersionCode(98);
        result.setVersionName("98.01");
        result.setDescription("修复已知问题");
        List<String> calls = new ArrayList<>();
        UpgradeFragment upgrade = new UpgradeFragment();
        upgrade.setUpgradeResult(result);
        upgrade.setCallback(() -> calls.add("close"));
        upgrade.setInstallCallback(() -> calls.add("install"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow builds the fragment's views at once, so the text views can be read straight
        // after.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, upgrade).commitNow();

        // The version line puts the version name first and the version code in parentheses: name
        // 98.01 and code 98 give "98.01 (98)".
        assertEquals("发现新版本 98.01 (98)", upgrade.versionView.getText().toString());
        assertEquals("修复已知问题", upgrade.descriptionView.getText().toString());
        upgrade.installButton.performClick();
        upgrade.closeButton.performClick();
        // Focus goes inside the fragment and the main looper is drained so the BACK pair sent next
        // is handled by the fragment.
        upgrade.installButton.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Install fires once and close twice, once for its button and once for BACK.
        assertEquals("[install, close, close]", calls.toString());
        assertFalse(activity.isFinishing()); // BACK went to the fragment, not the activity
    }
}
