/*
 * Plain data for one channel, each field behind a getter and a setter. Every field is null until
 * set, and setStreams keeps the list it is handed, so changes to that list show through
 * getStreams.
 */
package com.teldefen.newlive.model.livelist.bean;

import java.util.List;

/**
 * A live channel: its id, its number on the remote, its name, the id of its programme guide and
 * its streams (sources), in the order the user steps through them, and the URL of the image laid
 * over its video, if it has one.
 */
public class Channel {

    private String id;
    /**
     * Kept as text, like every other field here, not as a number.
     */
    private String num;
    private String name;
    /**
     * The key that the channel's programme guide is looked up by, not the guide itself.
     */
    private String epgId;
    private List<Stream> streams;
    private String layer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public List<Stream> getStreams() {
        return streams;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }
}
