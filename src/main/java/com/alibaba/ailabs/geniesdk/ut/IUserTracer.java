/*
 * A single send call carrying eventId, tag, bizType and a string-to-string map.
 */
package com.alibaba.ailabs.geniesdk.ut;

import java.util.Map;

public interface IUserTracer {
    void send(String eventId, String tag, String bizType, Map<String, String> map);
}
