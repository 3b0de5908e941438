/*
 * Singleton that sends LED commands and owns one stop timer: lightOn and breathe both go through
 * show, which cancels the pending stop, sends the effect and, for a positive time, schedules
 * stopAll. scheduleStop only moves that timer and leaves timed as it is. The public methods lock
 * the instance, and stopTask locks it again through stopAll on the main looper.
 */
package com.alibaba.ailabs.custom.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.geniesdk.util.LogUtils;

/**
 * The LED ring's state: one effect at a time (a steady light or a breathe) in one colour. A new
 * effect replaces the old one and its timer. A timed effect stops by itself after its time; an
 * effect given 0 ms stays until it is replaced or stopped. The ring is a device, so each change
 * goes out as a command through SystemInfo.executeCmd.
 */
public class LedController {
    public static LedController instance;

    /** True while the effect runs on a timer, i.e. it is active: a steady one isn't. */
    public boolean timed = false;

    /** Timers run on the main looper, whichever thread sets the effect. */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by show, scheduleStop and stopAll, so removeCallbacks on it cancels a pending stop
     * whichever method posted it.
     */
    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopAll();
        }
    };

    public static LedController getInstance() {
        if (instance == null) {
            synchronized (LedController.class) {
                if (instance == null) {
                    instance = new LedController();
                }
            }
        }
        return instance;
    }

    public synchronized void lightOn(int color, int ms) {
        show(LedCommands.LIGHT, color, ms);
    }

    public synchronized void breathe(int color, int ms) {
        show(LedCommands.BREATHE, color, ms);
    }

    private void show(String command, int color, int ms) {
        // Cancelling first stops an earlier effect's timer from turning off this one.
        handler.removeCallbacks(stopTask);
        // A zero or negative time gives a steady effect: breathe(3, 0) breathes orange until it is
        // replaced, while breathe(3, 2000) turns off after 2 s.
        timed = ms > 0;
        LogUtils.d(command + " " + color + " for " + ms + " ms", LedController.class);
        SystemInfo.executeCmd(LedCommands.CMD, command, LedCommands.getColorName(color));
        if (timed) {
            handler.postDelayed(stopTask, ms);
        }
    }

    /**
     * Turns the ring off after delayMs, whatever it shows then; an earlier scheduled stop is
     * replaced.
     */
    public synchronized void scheduleStop(int delayMs) {
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, delayMs);
    }

    /**
     * Stops a timed effect at once; a steady light, such as the mute light, stays.
     */
    public synchronized void stopIfActive() {
        if (timed) {
            stopAll();
        }
    }

    public synchronized void onTtsStop() {
        stopIfActive();
    }

    public synchronized void stopAll() {
        handler.removeCallbacks(stopTask);
        // Cleared so that a later stopIfActive does nothing to a ring that is already off.
        timed = false;
        SystemInfo.executeCmd(LedCommands.CMD, LedCommands.OFF);
    }
}
