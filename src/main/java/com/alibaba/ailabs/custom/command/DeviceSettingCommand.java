/*
 * Applies device settings taken from the payload. It first updates the uuid system property if it
 * changed, then copies each deviceSetting section into DeviceSettings. handle skips the base state
 * check, so it runs in every system state and always returns true.
 */
package com.alibaba.ailabs.custom.command;

import android.text.TextUtils;

import com.alibaba.ailabs.custom.core.DeviceSettings;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSONObject;

public class DeviceSettingCommand extends Command {
    public JSONObject payload;
    /**
     * This field hides the base uuid field but reads the same uuid key, so both hold the same
     * value.
     */
    public String uuid;

    public DeviceSettingCommand(JSONObject jsonObject) {
        super(jsonObject);
        try {
            payload = jsonObject.getJSONObject(CommandKey.payload.name());
            uuid = jsonObject.getString("uuid");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Received command is not json format!");
        }
    }

    // 设备设置指令
    @Override
    public boolean handle(int sessionId) {
        try {
            // 设置uuid
            String oldUuid = SystemInfo.getSystemProperty("persist.service.aligenie.uuid", "");
            LogUtils.d("oldUuid=" + oldUuid);
            // setuuid runs when no uuid is stored yet or the stored one differs; an equal value
            // skips the command.
            if (TextUtils.isEmpty(oldUuid) || !oldUuid.equals(uuid)) {
                SystemInfo.executeCmd("setuuid", uuid);
            }

            /////payload begin
            payload.getString("showEffect");
            JSONObject deviceSetting = payload.getJSONObject("deviceSetting");
            //开始录音的时长 asrRecordTime
            JSONObject asrRecordTime = deviceSetting.getJSONObject("asrRecordTime");
            DeviceSettings.getInstance().setAsrRecordTime(asrRecordTime.getInteger("value"));

            //消息显示时的颜色值格式 messageColor
            JSONObject messageColor = deviceSetting.getJSONObject("messageColor");
            DeviceSettings.getInstance().setMessageColor(messageColor.getString("value"));

            //音乐的可视化效果 musicLight
            JSONObject musicLight = deviceSetting.getJSONObject("musicLight");
            // musicLight supplies two values, a style under lightstyle and an on/off flag under
            // value.
            DeviceSettings.getInstance().setMusicLightStyle(musicLight.getString("lightstyle"));

            DeviceSettings.getInstance().setMusicLightEnabled(musicLight.getBoolean("value"));

            //夜间模式 nightMode
            JSONObject nightMode = deviceSetting.getJSONObject("nightMode");
            // nightMode uses the keys start, enable and end rather than value.
            DeviceSettings.getInstance().setNightModeStart(nightMode.getString("start"));

            DeviceSettings.getInstance().setNightModeEnabled(nightMode.getBoolean("enable"));

            DeviceSettings.getInstance().setNightModeEnd(nightMode.getString("end"));

            //音色 voice_type
            JSONObject voiceType = deviceSetting.getJSONObject("voiceType");
            DeviceSettings.getInstance().setVoiceType(voiceType.getString("value"));

            //唤醒颜色 wakeupColor
            JSONObject wakeupColor = deviceSetting.getJSONObject("wakeupColor");
            DeviceSettings.getInstance().setWakeupColor(wakeupColor.getString("value"));

            //唤醒音开关 wakeupSound
            JSONObject wakeupSound = deviceSetting.getJSONObject("wakeupSound");
            DeviceSettings.getInstance().setWakeupSoundEnabled(wakeupSound.getBoolean("value"));
        } catch (Exception e) {
            LogUtils.e("Deal DeviceSettingCommand exist error!e=" + e);
        }
        return true;
    }

}
