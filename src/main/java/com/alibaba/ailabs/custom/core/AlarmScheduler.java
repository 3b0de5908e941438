/*
 * Schedules and cancels exact wake-up alarms that broadcast to AlarmReceiver, through one lazily
 * created shared instance. There are two kinds: alarms keyed by a numeric string id under action
 * "alarm", and message alarms keyed by an int under action "message". Each kind is scheduled and
 * cancelled by building the same intent and request code, so the cancel call matches the pending
 * intent that the set call registered.
 */
package com.alibaba.ailabs.custom.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.ailabs.custom.util.SystemInfo;

import java.util.Calendar;

public class AlarmScheduler {

    /**
     * Stays null until the first getInstance call creates it.
     */
    public static AlarmScheduler instance;

    /**
     * Takes the class lock only while no instance exists, so later calls return the same object
     * without locking.
     */
    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    public void setAlarm(String id, Calendar cal) {
        Intent intent = new Intent(SystemInfo.getContext(), AlarmReceiver.class);
        intent.setAction("alarm");
        intent.putExtra("id", id);
        // The id doubles as the request code, so it must parse as an int: "12" gives request code
        // 12, and a non-numeric id throws NumberFormatException before anything is scheduled. With
        // FLAG_UPDATE_CURRENT, setting the same id again reuses the existing pending intent with
        // the new extras, and the alarm call below replaces the earlier time.
        PendingIntent sender = PendingIntent.getBroadcast(SystemInfo.getContext(),
                Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) SystemInfo.getContext().getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be delayed by the system, so setExact is used to fire at the
        // given time; RTC_WAKEUP takes wall-clock milliseconds and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        }
    }


    public void setMessageAlarm(int messageId, Calendar cal) {
        Intent intent = new Intent(SystemInfo.getContext(), AlarmReceiver.class);
        // The distinct action keeps message alarm 7 and alarm "7" apart: both use request code 7,
        // but intents with different actions do not match.
        intent.setAction("message");
        intent.putExtra("msgId", messageId);
        PendingIntent sender = PendingIntent.getBroadcast(SystemInfo.getContext(),
                messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) SystemInfo.getContext().getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        }
    }

    public void cancelAlarm(String id) {
        Intent intent = new Intent(SystemInfo.getContext(), AlarmReceiver.class);
        intent.setAction("alarm");
        intent.putExtra("id", id);
        // Rebuilds the intent with the same action, target and request code as setAlarm; extras
        // take no part in matching, so the cancel removes the alarm tied to that pending intent.
        PendingIntent sender = PendingIntent.getBroadcast(SystemInfo.getContext(),
                Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) SystemInfo.getContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }


    public void cancelMessageAlarm(int messageId) {
        Intent intent = new Intent(SystemInfo.getContext(), AlarmReceiver.class);
        intent.setAction("message");
        intent.putExtra("msgId", messageId);
        // Must mirror the action and request code used in setMessageAlarm, or the cancel finds no
        // matching alarm.
        PendingIntent sender = PendingIntent.getBroadcast(SystemInfo.getContext(),
                messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) SystemInfo.getContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }
}
