package com.teldefen.newlive.model.livelist.bean;

/**
 * A programme of a channel's guide: its name and its start time ("19:00").
 */
public class Epg {

    private String name;
    private String time;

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
}
