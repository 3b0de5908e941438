package com.alibaba.ailabs.custom.command;

import android.text.TextUtils;

import com.alibaba.ailabs.custom.core.DeviceSettings;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.fastjson.JSONObject;

public class DeviceSettingCommand extends Command {
    public JSONObject payload;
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
            if (TextUtils.isEmpty(oldUuid) || !oldUuid.equals(uuid)) {
                SystemInfo.executeCmd("setuuid", uuid);
            }

            /////payload begin
            payload.getString("showEffect");
            JSONObject deviceSetting = payload.getJSONObject("deviceSetting");
            //开始录音的时长 asrRecordTime
            JSONObject asrRecordTime = deviceSetting.getJSONObject("asrRecordTime");
            int recordTime = asrRecordTime.getInteger("value");
            DeviceSettings.getInstance().setAsrRecordTime(recordTime);

            //消息显示时的颜色值格式 messageColor
            JSONObject messageColor = deviceSetting.getJSONObject("messageColor");
            String messageColor_value = messageColor.getString("value");
            DeviceSettings.getInstance().setMessageColor(messageColor_value);

            //音乐的可视化效果 musicLight
            JSONObject musicLight = deviceSetting.getJSONObject("musicLight");
            String musicLightStyle = musicLight.getString("lightstyle");
            DeviceSettings.getInstance().setMusicLightStyle(musicLightStyle);

            boolean musicLightEnabled = musicLight.getBoolean("value");
            DeviceSettings.getInstance().setMusicLightEnabled(musicLightEnabled);

            //夜间模式 nightMode
            JSONObject nightMode = deviceSetting.getJSONObject("nightMode");
            String nightMode_start = nightMode.getString("start");
            DeviceSettings.getInstance().setNightModeStart(nightMode_start);

            boolean nightMode_enabled = nightMode.getBoolean("enable");
            DeviceSettings.getInstance().setNightModeEnabled(nightMode_enabled);

            String nightMode_end = nightMode.getString("end");
            DeviceSettings.getInstance().setNightModeEnd(nightMode_end);

            //音色 voice_type
            JSONObject voiceType = deviceSetting.getJSONObject("voiceType");
            String voiceType_value = voiceType.getString("value");
            DeviceSettings.getInstance().setVoiceType(voiceType_value);

            //唤醒颜色 wakeupColor
            JSONObject wakeupColor = deviceSetting.getJSONObject("wakeupColor");
            String wakeupColor_value = wakeupColor.getString("value");
            DeviceSettings.getInstance().setWakeupColor(wakeupColor_value);

            //唤醒音开关 wakeupSound
            JSONObject wakeupSound = deviceSetting.getJSONObject("wakeupSound");
            boolean wakeupSound_value = wakeupSound.getBoolean("value");
            DeviceSettings.getInstance().setWakeupSoundEnabled(wakeupSound_value);
        } catch (Exception e) {
            LogUtils.e("Deal DeviceSettingCommand exist error!e=" + e);
        }
        return true;
    }

}
