/*
 * Describes a single alarm as a plain data holder: an id and a time as longs, plus the music to
 * play, given by category, numeric id, name, url and source. Fields are public and each has a
 * trivial getter and setter, so callers may use either way.
 */
package com.yunos.tv.alitvasr.model.ai.alarm;

/**
 *
 * this class for each alarm item.
 */
public class AIAlarmItem {

    // alarm id.
    public long alarmId;
    // alarm time.
    public long time;
    // music category.
    public String musicCategory;
    // music id.
    public long musicId;
    // music name.
    public String musicName;
    // music url.
    public String musicUrl;
    // music source.
    public String musicSource;

    public long getAlarmId() {
        return alarmId;
    }

    public String getMusicCategory() {
        return musicCategory;
    }

    public long getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicSource() {
        return musicSource;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public long getTime() {
        return time;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public void setMusicCategory(String musicCategory) {
        this.musicCategory = musicCategory;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, so an unset name
        // prints as musicName='null'.
        return "AIAlarmItem{" +
                "alarmId=" + alarmId +
                ", time=" + time +
                ", musicCategory='" + musicCategory + '\'' +
                ", musicId=" + musicId +
                ", musicName='" + musicName + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", musicSource='" + musicSource + '\'' +
                '}';
    }
}
