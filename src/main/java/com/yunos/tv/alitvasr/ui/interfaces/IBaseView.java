/*
 * Declares the view-side hook that can claim a recognised command, which arrives with its question
 * text, before default handling runs.
 */
package com.yunos.tv.alitvasr.ui.interfaces;

import org.json.JSONObject;

/**
 * A voice view that may take a recognised command before the default handling. Returns 0 when not
 * handled, 1 to hide the UI, 2 when consumed.
 */
public interface IBaseView {
    int onPretreatedResult(int sessionId, String commandDomain, String command, JSONObject commandParams, String question);
}
