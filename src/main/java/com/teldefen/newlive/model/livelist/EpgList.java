/*
 * Holds a guide list and a pointer into it side by side. Nothing ties the two, so setting one
 * leaves the other as it was, and -1 stands until setNowIndex is called.
 */
package com.teldefen.newlive.model.livelist;

import com.teldefen.newlive.model.livelist.bean.Epg;
import java.util.List;

/**
 * A channel's programme guide, in start order, and the index of the programme on now (-1 when
 * none has begun).
 */
public class EpgList {

    private List<Epg> epgs;
    private int nowIndex = -1;

    public List<Epg> getEpgs() {
        return epgs;
    }

    public void setEpgs(List<Epg> epgs) {
        this.epgs = epgs;
    }

    public int getNowIndex() {
        return nowIndex;
    }

    public void setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
    }
}
