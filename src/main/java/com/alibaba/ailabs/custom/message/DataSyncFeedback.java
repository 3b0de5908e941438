/*
 * A message reporting the result of an online data sync. Its three strings are set through setters
 * and returned as extras, under the fixed id "feedback", type "onlineDataSyncFeedback" and
 * priority 0.
 */
package com.alibaba.ailabs.custom.message;

import com.alibaba.ailabs.custom.CustomInfo;

import java.util.HashMap;
import java.util.Map;

public class DataSyncFeedback implements CustomInfo {

    public String dataType;

    public String dataSyncType;

    public String dataSyncResult;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataSyncType(String dataSyncType) {
        this.dataSyncType = dataSyncType;
    }

    public void setDataSyncResult(String dataSyncResult) {
        this.dataSyncResult = dataSyncResult;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> map = new HashMap<>();
        map.put("dataType", dataType);
        map.put("dataSyncType", dataSyncType);
        map.put("dataSyncResult", dataSyncResult);
        return map;
    }

    @Override
    public String getId() {
        return "feedback";
    }

    @Override
    public String getType() {
        return "onlineDataSyncFeedback";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
