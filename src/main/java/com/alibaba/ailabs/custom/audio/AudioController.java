/*
 * Keeps one shared controller for the music stream's volume, mute state and audio focus, and shows
 * volume to callers as a percentage from 0 to 100. The constructor reads the stream's maximum and
 * current level from the system AudioManager, so the SystemInfo context must exist before the
 * first getInstance call. setVolume turns a percentage into a stream index and sets
 * skipNextChange, so that the next volumeChange call keeps the requested percentage instead of
 * re-reading the device. Focus changes from the platform arrive in onAudioFocusChange and are
 * passed on to MediaOutputBridge and DeviceController.
 */
package com.alibaba.ailabs.custom.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioController implements AudioManager.OnAudioFocusChangeListener {

    public static AudioController sInstance = null;
    public int mCurrentVolume = 0;
    public AudioManager mAudioManger;

    public boolean isMute;
    public int maxMusicVolume;
    public boolean skipNextChange;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls share one
     * controller and one focus listener.
     */
    public static AudioController getInstance() {
        if (null == sInstance) {
            synchronized (AudioController.class) {
                if (null == sInstance) {
                    sInstance = new AudioController();
                }
            }
        }
        return sInstance;
    }

    public AudioController() {
        mAudioManger = (AudioManager) SystemInfo.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxMusicVolume = mAudioManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division floors the result here. For example, a maximum of 15 and a stream level
        // of 7 give 700 / 15 = 46.
        mCurrentVolume = (mAudioManger.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / maxMusicVolume;
    }

    private synchronized void syncStatus() {
    }

    public void abandonAudioFocus() {
        LogUtils.i("abandonAudioFocus", AudioController.class);
        // Audio focus is released for this same listener instance, so it must be the one passed to
        // requestAudioFocus.
        mAudioManger.abandonAudioFocus(this);
    }

    public void dealLostFocus() {
        MediaOutputBridge.getInstance().suspendAudioPlaying();
        MediaOutputBridge.getInstance().cleanTP();
    }

    public int getDeviceVolume() {
        // Rounds up, unlike the constructor. With a maximum of 15 and a level of 7: (700 + 14) /
        // 15 = 47 rather than 46.
        return (mAudioManger.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 + maxMusicVolume - 1) / maxMusicVolume;
    }

    public int getVolume() {
        return mCurrentVolume;
    }

    public boolean isMute() {
        boolean systemMuteStatus = false;
        try {
            // Looked up by reflection. If the method is missing or the call fails, the error is
            // logged, systemMuteStatus stays false, and only the local isMute flag decides the
            // result.
            Method method = AudioManager.class.getMethod("isStreamMute", new Class[] {int.class});
            systemMuteStatus = (boolean) method.invoke(mAudioManger, AudioManager.STREAM_MUSIC);
        } catch (NoSuchMethodException e) {
            LogUtils.e("Error occured in isMute, e=" + e);
        } catch (InvocationTargetException e) {
            LogUtils.e("Error occured in isMute, e=" + e);
        } catch (IllegalAccessException e) {
            LogUtils.e("Error occured in isMute, e=" + e);
        }
        return (systemMuteStatus || isMute) == true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                LogUtils.w("AUDIOFOCUS_GAIN", AudioController.class);
                // Posts message 41 to DeviceController after 500 ms. Transient gain and the
                // can-duck loss only log.
                DeviceController.getInstance().sendEmptyMessageDelayed(41, 500L);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                LogUtils.w("AUDIOFOCUS_GAIN_TRANSIENT", AudioController.class);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtils.w("AUDIOFOCUS_LOSS, clean all audio playing!", AudioController.class);
                MediaOutputBridge.getInstance().clean();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtils.w("AUDIOFOCUS_LOSS_TRANSIENT, suspend audio playing", AudioController.class);
                // A transient loss suspends playback and calls cleanTP. A full loss calls clean
                // instead.
                dealLostFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtils.w("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK", AudioController.class);
                break;
        }
    }

    public void requestAudioFocus() {
        // The result is only logged. Later focus changes come back to onAudioFocusChange because
        // this object is the listener.
        int result = mAudioManger.requestAudioFocus(this, MediaOutputBridge.getInstance().getAudioOutputStream(), AudioManager.AUDIOFOCUS_GAIN);
        LogUtils.d("requestAudioFocus:" + result, AudioController.class);
    }

    public void setMute(boolean enable) {
        // The flag is recorded before the system call, so isMute() reports the request even if the
        // stream does not change.
        isMute = enable;

        // ADJUST_MUTE is only available from API 23, so older releases use setStreamMute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAudioManger.adjustStreamVolume(AudioManager.STREAM_MUSIC, enable ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE,
                    AudioManager.FLAG_SHOW_UI);
        } else
            mAudioManger.setStreamMute(AudioManager.STREAM_MUSIC, enable);
    }

    public synchronized void setVolume(int volume, boolean bNeedReplyBT) {
        if (volume <= 0) {
            volume = 0;
        } else if (volume >= 100) {
            volume = 100;
        }
        LogUtils.d("Will set volume to:" + volume, this.getClass());
        mCurrentVolume = volume;

        // Percent to index, floored. For example, 50% with a maximum of 15 gives 7, which
        // getDeviceVolume later reports as 47. At 5%, 75 / 100 = 0, so a muted stream stays muted.
        int new_volume = (volume * maxMusicVolume) / 100;
        if (new_volume > 0 && isMute()) {
            setMute(false);
        }

        mAudioManger.setStreamVolume(AudioManager.STREAM_MUSIC, new_volume, AudioManager.FLAG_PLAY_SOUND);

        if (bNeedReplyBT) {
            syncStatus();
        }

        // Makes the next volumeChange call skip its re-read, so mCurrentVolume keeps the exact
        // requested percentage instead of the rounded device value.
        skipNextChange = true;

    }

    public void setVolume(int volume) {
        setVolume(volume, true);
    }

    /**
     * Shares the lock with setVolume, so reading and clearing skipNextChange cannot interleave
     * with a set. Only one change is skipped per setVolume call.
     */
    public synchronized void volumeChange() {
        if (skipNextChange) {
            skipNextChange = false;
            LogUtils.d("skip volume change, due to voice adjust! current volume:" + mCurrentVolume, this.getClass());
            return;
        }

        mCurrentVolume = getDeviceVolume();
        LogUtils.d("current volume Change to:" + mCurrentVolume, this.getClass());

        syncStatus();
    }

}
