/*
 * Holds the apps found by a search as AISearchAppItem entries, added to what AISearchCommonData
 * provides.
 */
package com.yunos.tv.alitvasr.model.ai;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到app后的信息
 */
public class AISearchAppData extends AISearchCommonData {

    public static final String TAG = "AISearchAppData";

    /**
     * Starts as an empty list, so the getter returns non-null unless setAppDetails is given null.
     */
    public List<AISearchAppItem> appDetails = new ArrayList<>();

    public List<AISearchAppItem> getAppDetails() {
        return appDetails;
    }

    public void setAppDetails(List<AISearchAppItem> appDetails) {
        this.appDetails = appDetails;
    }

    @Override
    public String toString() {
        return "AISearchAppData{" +
                "appDetails=" + appDetails +
                '}';
    }
}
