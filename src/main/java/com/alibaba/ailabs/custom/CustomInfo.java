/*
 * Describes an item by its id, type, priority and a map of extra values.
 */
package com.alibaba.ailabs.custom;

import java.util.Map;

public interface CustomInfo {

    String getId();

    String getType();

    Map<String, Object> getExtras();

    int getPriority();

}
