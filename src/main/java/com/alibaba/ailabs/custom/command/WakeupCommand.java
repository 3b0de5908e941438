/*
 * Reacts to a wake-up event. It briefly wakes the screen, suspends audio that is playing, resets
 * the device controller, restores a muted volume and plays a short random feedback sound. handle
 * runs these steps in a fixed order and ends by setting SystemState to 2 and releasing the wake
 * lock it may have taken. Feedback is skipped when the wake-up sound is disabled or the current
 * time falls in the night-mode window.
 */
package com.alibaba.ailabs.custom.command;

import android.content.Context;
import android.os.PowerManager;

import com.alibaba.ailabs.custom.audio.AudioController;
import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.bean.AppContextType;
import com.alibaba.ailabs.custom.core.AliGenieSDK;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.core.DeviceSettings;
import com.alibaba.ailabs.custom.core.SystemState;
import com.alibaba.ailabs.custom.util.DateUtils;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Random;

public class WakeupCommand extends Command {

    public WakeupCommand(JSONObject json) {
        // The JSON argument is not used; the base constructor receives null.
        super(null);
    }



    /**
     * Raises the volume only when the device is at 0 and the bridge holds a positive wakeup
     * volume; a nonzero current volume is left unchanged.
     */
    private void restoreVolume() {
        // 声音恢复 begin
        // 如果当前声音是0，则修改为默认声音
        if (AudioController.getInstance().getDeviceVolume() == 0 && MediaOutputBridge.getInstance().getWakeupVolume() > 0) {
            LogUtils.d("Recover volume to 20!");
            AudioController.getInstance().setVolume(MediaOutputBridge.getInstance().getWakeupVolume(), false);
        }
        /** 声音恢复 end **/
    }

    /**
     * 唤醒声音反馈
     */
    private void playWakeupFeedback() {
        if(!DeviceSettings.getInstance().isWakeupSoundEnabled()) {
            LogUtils.w("Wake up feedback not enabled!", WakeupCommand.class);
            return;
        }

        String now = DateUtils.format(new Date(), "HH:mm");
        // Times are compared as zero-padded HH:mm strings, whose text order matches clock order.
        // With start 22:00 and end 07:00, 23:10 is after start and 06:30 is before end, so both
        // stay silent.
        if (DeviceSettings.getInstance().isNightModeEnabled() &&
                (now.compareTo(DeviceSettings.getInstance().getNightModeStart()) > 0
                ||
                now.compareTo(DeviceSettings.getInstance().getNightModeEnd()) < 0)) {
            LogUtils.w("It is night mode time: " + now, WakeupCommand.class);
            return;
        }

        LogUtils.d("wake up feedback", WakeupCommand.class);
        // nextInt(4) returns 0 to 3, so each of the four sounds is equally likely, and 0 falls to
        // feedback_04.
        switch (new Random().nextInt(4)) {
            case 1:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_01"), -1);

                break;
            case 2:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_02"), -1);
                break;
            case 3:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_03"), -1);
                break;
            default:
                MediaOutputBridge.getInstance().startPromptPlaying(
                        ResUtil.getResId("com.alibaba.ailabs.custom", "raw",
                                "feedback_04"), -1);
                break;
        }
    }


    @Override
    public boolean handle(int sessionId) {
        LogUtils.d("deala wkeup Command!", WakeupCommand.class);

        PowerManager pm = (PowerManager)SystemInfo.getContext().getSystemService(Context.POWER_SERVICE);
        // A new wake lock is created on every call; its flags make acquiring it turn the screen on
        // and keep it on briefly after release.
        PowerManager.WakeLock wl =
                pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SimpleTimer");
        if (pm.isScreenOn()) {
            LogUtils.d("screen is on hold FULL_WAKE_LOCK to exit screen saver!", WakeupCommand.class);
            if (!wl.isHeld()) {
                // The 3000 ms timeout ends the lock even when the later release is skipped.
                wl.acquire(3000);
            }
        }


        /** check current is playing state? */
        if ((SystemState.getInstance().getState() & 8) != 0) {
            // Reached whenever the bit with value 8 is set, whatever the other bits of the state
            // hold.
            LogUtils.i("Current is playing state, suspend audio first!", WakeupCommand.class);
            MediaOutputBridge.getInstance().suspendAudioPlaying();
        }

        DeviceController.getInstance().resetState();
        AliGenieSDK.getInstance(SystemInfo.getContext()).setSoundType(AppContextType.SoundPageType.SOUND_PAGE_TYPE_NONE.getType());

        // Volume is restored before the feedback prompt, so the prompt does not start at volume 0.
        restoreVolume();
        playWakeupFeedback();
        SystemState.getInstance().setState(2);

        // The screen check is repeated, and the lock is released only if it is still held, since
        // its timeout may already have ended it.
        if (pm.isScreenOn()) {
            LogUtils.d("need release wakelock!", WakeupCommand.class);
            if(wl.isHeld()) {
                wl.release();
            }
        }
        return true;
    }
}
