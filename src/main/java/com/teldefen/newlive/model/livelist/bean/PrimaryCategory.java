/*
 * Adds a mode flag and the channel lists to Category's name. multi starts false, so a category
 * reads as single until setMulti(true) is called, and its list is null until set.
 */
package com.teldefen.newlive.model.livelist.bean;

import java.util.List;

/**
 * A category of the primary list. A single one shows the channels of its first list; a multi one
 * shows its lists as secondary categories.
 */
public class PrimaryCategory extends Category {

    private boolean multi;
    private List<CategoryChannelList> categoryChannelLists;

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public List<CategoryChannelList> getCategoryChannelLists() {
        return categoryChannelLists;
    }

    public void setCategoryChannelLists(List<CategoryChannelList> categoryChannelLists) {
        this.categoryChannelLists = categoryChannelLists;
    }
}
