/*
 * Holds the videos found by a search as AISearchVideoItem entries, plus an accurate-search flag,
 * added to what AISearchCommonData provides.
 */
package com.yunos.tv.alitvasr.model.ai;

import java.util.ArrayList;
import java.util.List;

public class AISearchVideoData extends AISearchCommonData {
    public static final String TAG = "AISearchVideoData";
    /**
     * Starts as an empty list, so the getter returns non-null unless the setter is given null.
     */
    public List<AISearchVideoItem> videoDetails = new ArrayList<>(); //搜索到的影片的详细描述，影片风格、导演、主演等

    /**
     * Defaults to false unless setAccurateSearch is called.
     */
    public boolean accurateSearch;

    public List<AISearchVideoItem> getVideoDetails() {
        return videoDetails;
    }

    public boolean isAccurateSearch() {
        return accurateSearch;
    }

    public void setAccurateSearch(boolean accurateSearch) {
        this.accurateSearch = accurateSearch;
    }

    public void setVideoDetails(List<AISearchVideoItem> videoDetails) {
        this.videoDetails = videoDetails;
    }

    @Override
    public String toString() {
        return "AISearchVideoData{" +
                "videoDetails=" + videoDetails +
                ", accurateSearch=" + accurateSearch +
                '}';
    }
}
