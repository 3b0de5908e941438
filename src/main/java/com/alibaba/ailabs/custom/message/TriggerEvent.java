/*
 * Describes what triggered an event, for example the alarm clock in AlarmReceiver. triggerType and
 * triggerId are sent as extras under id "trigger", type "triggerEvent" and priority 0.
 */
package com.alibaba.ailabs.custom.message;

import com.alibaba.ailabs.custom.CustomInfo;

import java.util.HashMap;
import java.util.Map;

public class TriggerEvent implements CustomInfo {

    public String triggerType;

    public String triggerId;

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Both values are put in exactly as set. An alarm with no id from AlarmReceiver arrives
        // here as a null triggerId.
        Map<String, Object> map = new HashMap<>();
        map.put("triggerType", triggerType);
        map.put("triggerId", triggerId);
        return map;
    }

    @Override
    public String getId() {
        return "trigger";
    }

    @Override
    public String getType() {
        return "triggerEvent";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
