/*
 * Keeps user device preferences in memory, loading them once from the private devicesetting
 * SharedPreferences with defaults and writing each change back. Readers get the cached fields, so
 * a setter is the way to change a value both in memory and on disk; a value written to those
 * preferences by other means is not picked up by the existing instance. DeviceController reads the
 * message colour from here for its LED effect.
 */
package com.alibaba.ailabs.custom.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;

public class DeviceSettings {
    /**
     * Volatile, so the double-checked getInstance hands other threads a fully built object.
     */
    public static volatile DeviceSettings instance;
    public SharedPreferences prefs;

    public int asrRecordTime;
    public String messageColor;
    public boolean musicLightEnable;
    public String musicLightStyle;
    public String wakeupColor;

    public String nightModeStart;
    public String nightModeEnd;
    public boolean nightModeEnable;
    public boolean wakeupSound;

    public String voiceType;

    /**
     * Needs SystemInfo's context to exist before the first call. Missing keys get defaults: night
     * mode on from 22:00 to 07:30, music light off with an empty style, wakeup colour babyblue and
     * voice type ailabfgyy.
     */
    public DeviceSettings() {
        prefs = SystemInfo.getContext().getSharedPreferences("devicesetting", Context.MODE_PRIVATE);

        // default asr record time is 5
        asrRecordTime = prefs.getInt("asrRecordTime", 5);

        // message led color is "orange" if not set
        messageColor = prefs.getString("messageColor", "orange");

        musicLightStyle = prefs.getString("musicLightStyle", "");

        musicLightEnable = prefs.getBoolean("musicLightEnable", false);

        // Night mode bounds are kept as text and are not parsed or checked here.
        nightModeStart = prefs.getString("nightModeStart", "22:00");
        nightModeEnd = prefs.getString("nightModeEnd", "07:30");
        nightModeEnable = prefs.getBoolean("nightModeEnable", true);

        // wakeup sound is disabled if not set
        wakeupSound = prefs.getBoolean("wakeupSound", false);

        wakeupColor = prefs.getString("wakeupColor", "babyblue");

        voiceType = prefs.getString("voiceType", "ailabfgyy");
    }

    public static DeviceSettings getInstance() {
        if (null == instance) {
            synchronized (DeviceSettings.class) {
                if (null == instance) {
                    instance = new  DeviceSettings();
                }
            }
        }

        return instance;
    }

    /**
     * Each setter updates the field before the write, so readers see the new value even if the
     * commit fails; commit writes synchronously on the calling thread.
     */
    public void setAsrRecordTime(int time) {
        asrRecordTime = time;
        prefs.edit().putInt("asrRecordTime", time).commit();
    }

    public String getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(String color) {
        messageColor = color;
        prefs.edit().putString("messageColor", color).commit();
    }

    public boolean isNightModeEnabled() {
        LogUtils.d("isNightModeEnable nightModeEnable=" + nightModeEnable);
        return nightModeEnable;
    }

    public String getNightModeStart() {
        return nightModeStart;
    }

    public String getNightModeEnd() {
        return nightModeEnd;
    }

    public void setNightModeEnabled(boolean enable) {
        LogUtils.d("setNightModeEnable nightModeEnable=" + enable);

        nightModeEnable = enable;
        prefs.edit().putBoolean("nightModeEnable", nightModeEnable).commit();
    }

    public void setMusicLightEnabled(boolean enable) {
        musicLightEnable = enable;
        prefs.edit().putBoolean("musicLightEnable", musicLightEnable).commit();
    }

    public void setMusicLightStyle(String style) {
        musicLightStyle = style;
        prefs.edit().putString("musicLightStyle", style).commit();
    }

    public void setVoiceType(String type) {
        voiceType = type;
        prefs.edit().putString("voiceType", type).commit();
    }

    public void setNightModeStart(String start) {
        nightModeStart = start;
        prefs.edit().putString("nightModeStart", start).commit();
    }

    public void setNightModeEnd(String end) {
        nightModeEnd = end;
        prefs.edit().putString("nightModeEnd", end).commit();
    }

    public boolean isWakeupSoundEnabled() {
        LogUtils.d("isWakupSoundEnable wakupSoundEnable=" + wakeupSound);
        return wakeupSound;
    }

    public void setWakeupSoundEnabled(boolean enable) {
        LogUtils.d("setWakupSoundEnable wakupSoundEnable=" + enable);

        wakeupSound = enable;
        prefs.edit().putBoolean("wakeupSound", wakeupSound).commit();
    }

    public void setWakeupColor(String color) {
        wakeupColor = color;
        prefs.edit().putString("wakeupColor", wakeupColor).commit();
    }
}
