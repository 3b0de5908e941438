/*
 * Plain data for one guide entry. time and start are set separately and never checked against each
 * other, and start reads 0 until setStart is called.
 */
package com.teldefen.newlive.model.livelist.bean;

/**
 * A programme of a channel's guide: its name, its start time as shown ("19:00") and as a moment
 * (epoch ms).
 */
public class Epg {

    private String name;
    private String time;
    private long start;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
