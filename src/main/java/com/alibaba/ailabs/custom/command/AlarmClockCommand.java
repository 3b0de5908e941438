/*
 * Applies an alarm-clock sync command taken from the payload. handle pauses audio and reports the
 * sync as successful to the cloud. For dataType alarmClockData it then walks dataContent: add
 * entries are scheduled with AlarmScheduler at the time parsed from their cron field, and delete
 * entries are cancelled. Processed ids are uploaded as user traces: one per deleted id, plus one
 * batch trace for each non-empty list.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.custom.audio.MediaOutputBridge;
import com.alibaba.ailabs.custom.core.AlarmScheduler;
import com.alibaba.ailabs.custom.core.CloudEventSender;
import com.alibaba.ailabs.custom.logging.LogUploader;
import com.alibaba.ailabs.custom.message.DataSyncFeedback;
import com.alibaba.ailabs.custom.util.DateUtils;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 命令：闹钟
 */
public class AlarmClockCommand extends Command {

    public JSONObject payload;

    public AlarmClockCommand(JSONObject command) {
        super(command);
        payload = command.getJSONObject(CommandKey.payload.name());
    }

    @Override
    public boolean handle(int sessionId) {
        JSONObject loggerInfo = new JSONObject();
        loggerInfo.put("audioType", "mp3");
        loggerInfo.put("commandId", getCommandId());
        MediaOutputBridge.getInstance().setLoggerInfo(loggerInfo);
        MediaOutputBridge.getInstance().suspendAudioPlaying();
        MediaOutputBridge.getInstance().stopOneshotAudioPlaying();

        String dataType = payload.getString("dataType");
        String dataSyncType = payload.getString("dataSyncType");
        JSONArray dataContent = payload.getJSONArray("dataContent");

        // The success feedback is sent before any entry is processed. It therefore does not depend
        // on whether parsing or scheduling works.
        DataSyncFeedback syncFeedback = new DataSyncFeedback();
        syncFeedback.setDataType(dataType);
        syncFeedback.setDataSyncType(dataSyncType);
        syncFeedback.setDataSyncResult("success");
        CloudEventSender.getInstance().sendSystemEvent(syncFeedback);

        if ("alarmClockData".equals(dataType)) {
            if (dataContent != null && dataContent.size() > 0) {
                JSONArray addAlarmIds = new JSONArray();
                JSONArray deleteAlarmIds = new JSONArray();
                for(int i=0; i<dataContent.size(); i++) {
                    JSONObject alarmInfo = dataContent.getJSONObject(i);
                    String id = alarmInfo.getString("id");
                    if ("add".equals(dataSyncType)) {
                        String cronTime = alarmInfo.getString("cron");
                        // The cron string is split on single spaces, and only its first three
                        // fields are read, as seconds, minutes and hours. For example, "0 30 7 * *
                        // ?" gives 07:30:00; the day and weekday fields are ignored.
                        String[] strings = cronTime.split(" ");
                        int sec = Integer.parseInt(strings[0]);
                        int min = Integer.parseInt(strings[1]);
                        int hour = Integer.parseInt(strings[2]);
                        AlarmScheduler.getInstance().setAlarm(id, buildAlarmCalendar(hour, min, sec));
                        addAlarmIds.add(id);
                    } else if ("delete".equals(dataSyncType)) {
                        // Each delete also uploads its own trace here, in addition to the batch
                        // trace after the loop.
                        AlarmScheduler.getInstance().cancelAlarm(id);
                        deleteAlarmIds.add(id);
                        JSONObject logTrace = new JSONObject();
                        logTrace.put("result", "delete");
                        logTrace.put("id", id);
                        logTrace.put("commandId", getCommandId());
                        LogUploader.getInstance().uploadUserTrace("clockTimer", "dataDelete", logTrace);
                    }
                }
                // A payload has a single dataSyncType, so at most one of these two lists is
                // non-empty. An empty list uploads nothing.
                if (!addAlarmIds.isEmpty()) {
                    JSONObject pageInfo1 = new JSONObject();
                    pageInfo1.put("commandId", getCommandId());
                    pageInfo1.put("dataType", "alarm");
                    pageInfo1.put("ids", addAlarmIds);
                    LogUploader.getInstance().uploadUserTrace("clockTimer", "dataAdd", pageInfo1);
                }
                if (!deleteAlarmIds.isEmpty()) {
                    JSONObject pageInfo = new JSONObject();
                    pageInfo.put("commandId", getCommandId());
                    pageInfo.put("dataType", "alarm");
                    pageInfo.put("ids", deleteAlarmIds);
                    LogUploader.getInstance().uploadUserTrace("clockTimer", "dataDelete", pageInfo);
                }
            }
        }

        return true;
    }

    /**
     * Builds the next occurrence of a time of day in GMT+8. It takes today's date with the hour,
     * minute and second replaced, and moves it one day forward if that moment has already passed.
     * For example, at 08:00 GMT+8 a 07:30:00 alarm lands on tomorrow at 07:30, while 09:00:00
     * stays today.
     */
    private Calendar buildAlarmCalendar(int hour, int min, int sec) {
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(System.currentTimeMillis());
        // Setting the zone keeps the current instant. The hour, minute and second set below are
        // therefore read as GMT+8 wall-clock time, whatever the device's zone is.
        alarmTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, min);
        alarmTime.set(Calendar.SECOND, sec);
        alarmTime.set(Calendar.MILLISECOND, 0);
        if(alarmTime.getTime().before(new Date())){
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        LogUtils.d("add alarm:" + DateUtils.format(new Date(alarmTime.getTimeInMillis()), "yyyy/MM/dd-HH:mm"));
        return alarmTime;
    }
}
