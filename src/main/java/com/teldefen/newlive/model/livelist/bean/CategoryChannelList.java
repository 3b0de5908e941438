/*
 * Adds a channel list to Category's name; the list is null until set and is stored as the
 * reference it is given.
 */
package com.teldefen.newlive.model.livelist.bean;

import java.util.List;

/**
 * A secondary category: a named list of channels.
 */
public class CategoryChannelList extends Category {

    private List<ChannelBean> channels;

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }
}
