/*
 * A player feedback message. Its reason, type and optional JSON extension become extras under id
 * "player", type "feedback" and priority 0.
 */
package com.alibaba.ailabs.custom.message;

import com.alibaba.ailabs.custom.CustomInfo;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlayerFeedback implements CustomInfo {

    public String reason;

    /**
     * This field is sent inside extras and is separate from getType, which always returns
     * "feedback".
     */
    public String type;

    /**
     * There is no setter, so callers assign this public field directly; otherwise it is sent as
     * null.
     */
    public JSONObject extension;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> map = new HashMap<>();
        map.put("reason", reason);
        map.put("type", type);
        map.put("extension", extension);
        return map;
    }

    @Override
    public String getId() {
        return "player";
    }

    @Override
    public String getType() {
        return "feedback";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
