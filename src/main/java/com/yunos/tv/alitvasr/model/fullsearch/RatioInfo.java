/*
 * Holds one chosen ratio option as two strings, an index and the ratio text; neither is parsed or
 * checked, so any value, including null, is kept as given.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

/**
 * 详情: 选择的比例信息
 */
public class RatioInfo {
    public String index;
    public String ratio;

    public String getIndex() {
        return index;
    }

    public String getRatio() {
        return ratio;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "VideoSelectionInfo{" +
                "ratio='" + ratio + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
