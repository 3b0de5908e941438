/*
 * Checks that the core's player passes each status to every registered listener on the main
 * looper. A listener that unregisters itself while a status is being delivered must not keep that
 * status from the listeners after it, and it must not receive later statuses.
 */
package com.alibaba.ailabs.geniesdk.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ailabs.geniesdk.AiLabsCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeIPlayerTest {

    @Test
    public void aListenerThatLeavesOnCompletionLetsTheOthersHearIt() {
        AiLabsCore core = AiLabsCore.getInstance();
        NativeIPlayer player = core.getPlayer();
        List<String> heard = new ArrayList<>();
        player.registerListener(new IPlayerListener() {
            @Override
            public void onStatus(int id, int status) {
                heard.add("first " + status);
                player.unregisterListener(this);
            }
        });
        player.registerListener((id, status) -> heard.add("second " + status));

        // The core hands the player's statuses back to it (notify key 5): stopped, then started.
        core.notifyState(5, 8);
        core.notifyState(5, 1);
        // Statuses reach the listeners only when the main looper runs, so nothing is heard before
        // this idle. The expected list shows that the first listener heard 8 once and the second
        // heard both 8 and 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first 8", "second 8", "second 1"), heard);
    }
}
