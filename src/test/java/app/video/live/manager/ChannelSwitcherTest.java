/*
 * Checks that the ChannelSwitcher singleton keeps only the latest request made while no matching
 * listener is set, and delivers it when that kind of listener arrives. A request made while its
 * listener is already set is delivered at once.
 */
package app.video.live.manager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ChannelSwitcherTest {

    private final ChannelSwitcher switcher = ChannelSwitcher.getInstance();

    @After
    public void detach() {
        // Listeners are cleared after each test because the singleton outlives the test.
        switcher.setIdListener(null);
        switcher.setNameListener(null);
        switcher.setStepListener(null);
    }

    @Test
    public void latestRequestWaitsForItsListener() {
        List<Object> got = new ArrayList<>();
        switcher.send("cctv1");
        switcher.sendByName("湖南卫视");
        switcher.setIdListener(got::add);
        switcher.setNameListener(got::add);
        switcher.switchChannel(true);
        switcher.setStepListener(got::add);
        // Setting the step listener a second time does not deliver the pending true again.
        switcher.setStepListener(got::add);
        // The id listener is already set, so this request is delivered immediately.
        switcher.send("gdtv");

        assertEquals(Arrays.asList("湖南卫视", true, "gdtv"), got);
    }
}
