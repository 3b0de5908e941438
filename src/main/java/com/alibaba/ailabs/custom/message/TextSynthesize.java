/*
 * Asks for text to be synthesized. inputText and expectSpeech go out as extras under id "speech",
 * type "textSynthesize" and priority 0.
 */
package com.alibaba.ailabs.custom.message;

import com.alibaba.ailabs.custom.CustomInfo;

import java.util.HashMap;
import java.util.Map;

public class TextSynthesize implements CustomInfo {

    public String inputText;

    /**
     * There is no setter, so this stays false unless the public field is assigned. The map stores
     * it boxed as a Boolean.
     */
    public boolean expectSpeech;

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map<String, Object> map = new HashMap<>();
        map.put("inputText", inputText);
        map.put("expectSpeech", expectSpeech);
        return map;
    }

    @Override
    public String getId() {
        return "speech";
    }

    @Override
    public String getType() {
        return "textSynthesize";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
