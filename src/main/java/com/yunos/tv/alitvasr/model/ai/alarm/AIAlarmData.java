/*
 * Holds one set of alarms as a plain data holder: a long date, an active index and a list of
 * AIAlarmItem entries, each field public and paired with a trivial getter and setter.
 */
package com.yunos.tv.alitvasr.model.ai.alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * this class for alarm data.
 */

public class AIAlarmData {

    // alarm time.
    public long date;
    // active index.
    public int activeIndex;
    // alarms;
    public List<AIAlarmItem> alarms ;

    /**
     * Starts with an empty ArrayList, so getAlarms returns a usable list until setAlarms replaces
     * it.
     */
    public AIAlarmData() {
        alarms = new ArrayList<AIAlarmItem>();
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public List<AIAlarmItem> getAlarms() {
        return alarms;
    }

    public long getDate() {
        return date;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    public void setAlarms(List<AIAlarmItem> alarms) {
        this.alarms = alarms;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "AIAlarmData{" +
                "date=" + date +
                ", activeIndex=" + activeIndex +
                ", alarms=" + alarms +
                '}';
    }
}
