/*
 * Holds one chosen episode selection as two strings, a general value and an index, stored as given
 * with no parsing or checks.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

/**
 * 详情: 选择的集数信息
 */
public class VideoSelectionInfo {
    public String general;
    public String index;

    public String getGeneral() {
        return general;
    }

    public String getIndex() {
        return index;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "VideoSelectionInfo{" +
                "general='" + general + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
