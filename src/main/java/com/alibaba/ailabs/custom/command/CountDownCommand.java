/*
 * Schedules a countdown from a list of timed items. handle stops ongoing playback and one-shot
 * audio. It converts the scheduleInfo JSON array into ScheduleItem objects. It then passes the
 * list to DeviceController as the object of a message with what 43.
 */
package com.alibaba.ailabs.custom.command;

import android.os.Message;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.DeviceController;
import com.alibaba.ailabs.custom.util.DateUtils;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CountDownCommand extends Command {

    /**
     * Filled by handle and sent by reference in the message, so the receiver and this command
     * share one list; a second handle call appends to the existing items.
     */
    public List<ScheduleItem> scheduleItems = new ArrayList<>();

    /**
     * One schedule entry; currentTime is the current_time string converted by
     * DateUtils.getCSTFormatDateTime, the other fields are copied as read.
     */
    public static class ScheduleItem {
        public int currentLength;
        public long currentTime;
        public int index;
        public String text;
        public int totalLength;
        public String voiceUrl;
    }

    public JSONObject payload;

    public CountDownCommand(JSONObject jsonObject) {
        super(jsonObject);
        priority = 2;
        payload = jsonObject.getJSONObject(CommandKey.payload.name());
        setLast(true);
    }


    @Override
    public boolean handle(int sessionId) {
        if (super.handle(sessionId)) {
            LogUtils.d("no need deal further!", CountDownCommand.class);
            return true;
        }
        // 音频上传日志
        JSONObject transientInfo = new JSONObject();
        // Unlike the other audio commands, only audioType and commandId are recorded here.
        transientInfo.put("audioType", "mp3");
        transientInfo.put("commandId", getCommandId());
        MediaOutputBridge.getInstance().setLoggerInfo(transientInfo);

        MediaOutputBridge.getInstance().stopAudioPlaying();
        MediaOutputBridge.getInstance().stopOneshotAudioPlaying();

        try {
            String scheduleArrayString = payload.getString("scheduleInfo");
            JSONArray scheduleArray = JSON.parseArray(scheduleArrayString);
            if (scheduleArray.size() > 0) {
                for (int i = 0; i < scheduleArray.size(); i++) {
                    ScheduleItem item = new ScheduleItem();
                    JSONObject object = scheduleArray.getJSONObject(i);

                    // getInteger returns an Integer that is unboxed here, so a missing integer
                    // field throws; the catch then skips the message, though items added before
                    // the failure stay in the list.
                    item.currentLength = object.getInteger("currentLength");
                    item.currentTime = DateUtils.getCSTFormatDateTime(object.getString("current_time"));
                    item.index = object.getInteger("index");
                    item.text = object.getString("textString");
                    item.totalLength = object.getInteger("totalLength");
                    item.voiceUrl = object.getString("voiceUrl");
                    scheduleItems.add(item);
                }
            }
            // An empty array still sends the message, carrying an empty list.
            Message message = DeviceController.getInstance().obtainMessage(43, 0, 0, scheduleItems);
            DeviceController.getInstance().sendMessage(message);
        } catch (Exception e) {
            LogUtils.e("CountDownCommand deal exception:" + e.getMessage());
        }
        return true;
    }
}
