/*
 * Holds one chosen definition option as two strings, an index and the definition value, both kept
 * as text with no parsing or checks.
 */
package com.yunos.tv.alitvasr.model.fullsearch;

/**
 * 详情: 选择的清晰度信息
 */
public class DefinitionInfo {

    public String index;
    public String definition;

    public String getDefinition() {
        return definition;
    }

    public String getIndex() {
        return index;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "VideoSelectionInfo{" +
                "definition='" + definition + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
