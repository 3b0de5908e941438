/*
 * Pairs the track now playing with the list of tracks on display, plus a play index, page number
 * and page size, all kept as strings rather than numbers. Nothing here checks that currentItem is
 * in displayItemList or matches playIndex; callers keep them consistent.
 */
package com.yunos.tv.alitvasr.model.music;

import java.util.List;

/**
 * this class for current item and whole list.
 */
public class MusicList {

    public String playIndex;

    public MusicItem currentItem;

    public List<MusicItem> displayItemList;

    public String pageNum;

    public String pageSize;

    public MusicItem getCurrentItem() {
        return currentItem;
    }

    public List<MusicItem> getDisplayItemList() {
        return displayItemList;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPlayIndex() {
        return playIndex;
    }

    public void setCurrentItem(MusicItem currentItem) {
        this.currentItem = currentItem;
    }

    public void setDisplayItemList(List<MusicItem> displayItemList) {
        this.displayItemList = displayItemList;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlayIndex(String playIndex) {
        this.playIndex = playIndex;
    }

    @Override
    public String toString() {
        // Prints the string fields without quotes, unlike MusicItem, and uses MusicItem.toString
        // for the current item and each list entry; a null list prints as null.
        return "MusicList{" +
                "playIndex=" + playIndex +
                ", currentItem=" + currentItem +
                ", displayItemList=" + displayItemList +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
