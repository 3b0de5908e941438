/*
 * Drives the LED controller against a recording formatter that keeps each command string, and
 * advances the main looper's clock to fire timers. setUp clears the messages the app's start left
 * pending and rebuilds the singleton, so each test starts with an empty command log and no timer.
 * The tests cover timed lights, a light replacing a breathing effect, stopIfActive on steady and
 * timed lights, and the mapping of settings colour names to codes.
 */
package com.alibaba.ailabs.custom.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ailabs.custom.transport.FormatterHolder;
import com.alibaba.ailabs.custom.transport.RecordingFormatter;
import com.alibaba.ailabs.custom.util.SystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LedControllerTest {
    private RecordingFormatter device;
    private LedController led;

    @Before
    public void setUp() {
        // The app's start left the LED's timer and the controller's next start-up step pending.
        DeviceController.getInstance().removeCallbacksAndMessages(null);
        LedController.getInstance().handler.removeCallbacksAndMessages(null);
        device = new RecordingFormatter();
        FormatterHolder.getInstance().formatter = device;
        // With the singleton nulled, the next getInstance builds a new controller that holds
        // nothing from earlier tests.
        LedController.instance = null;
        led = LedController.getInstance();
    }

    private void after(long ms) {
        // Idling for a span runs every main-looper task that falls due within it, which is how the
        // LED timers fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void timedLightStopsAfterItsTime() {
        led.lightOn(1, 3000);
        // At 2999 ms the 3000 ms timer is one millisecond short, so only the light command exists;
        // the last millisecond then adds led off.
        after(2999);
        assertEquals(Arrays.asList("led light green"), device.commands);
        after(1);
        assertEquals(Arrays.asList("led light green", "led off"), device.commands);
    }

    @Test
    public void lightReplacesBreatheAndItsTimer() {
        led.breathe(0, 30000);
        led.lightOn(2, 3000);
        // Idling the full 30 s shows the breathe timer was dropped: only one led off arrives, from
        // the 3000 ms light timer.
        after(30000);
        assertEquals(Arrays.asList("led breathe babyblue", "led light red", "led off"), device.commands);
    }

    @Test
    public void stopIfActiveLeavesASteadyLightAndStopsATimedOne() {
        // With nothing lit, stopIfActive sends no command.
        led.stopIfActive();
        // A duration of 0 gives a steady light, which neither onTtsStop nor 60 s of idling turns
        // off.
        led.lightOn(2, 0);
        led.onTtsStop();
        after(60000);
        assertEquals(Arrays.asList("led light red"), device.commands);

        led.lightOn(0, 5000);
        led.stopIfActive();
        assertEquals(Arrays.asList("led light red", "led light babyblue", "led off"), device.commands);
        // The timer that stopIfActive cancelled must not add a second led off.
        after(5000);
        assertEquals(3, device.commands.size());
    }

    @Test
    public void settingsColourNamesMapToCodes() {
        SystemInfo.setContext(RuntimeEnvironment.getApplication());
        DeviceSettings.instance = null;
        DeviceSettings settings = DeviceSettings.getInstance();
        assertEquals(3, LedCommands.getColorCode(settings.getMessageColor()));
        assertEquals(3, LedCommands.getColorCode("no-such-colour"));
    }
}
