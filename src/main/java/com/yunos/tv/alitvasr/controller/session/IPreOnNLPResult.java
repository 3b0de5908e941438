/*
 * Declares a hook that receives a recognition result, together with its parsed command fields,
 * before the voice UI does, and reports through its return code how far it handled it.
 */
package com.yunos.tv.alitvasr.controller.session;

import com.yunos.tv.alitvasr.controller.protocol.ProtocolData;

import org.json.JSONObject;

/**
 * Sees a recognition result before the UI does. Returns 0 when not handled, 1 to hide the UI, 2
 * when consumed.
 */
public interface IPreOnNLPResult {
    int preOnNLPResult(int sessionId, ProtocolData data, String commandDomain, String command, JSONObject commandParams);
}
