/*
 * Declares the voice UI's contract: it follows a session from recording start through volume and
 * streamed text to the recognition result, can be hidden on demand, and answers the TV context
 * query for a request.
 */
package com.yunos.tv.alitvasr.ui.interfaces;

import com.yunos.tv.alitvasr.controller.IUIListener;
import com.yunos.tv.alitvasr.controller.protocol.ProtocolData;

import org.json.JSONObject;

/**
 * The voice UI: shows a talk session (recording, volume, streamed text) and its result, and tells
 * its listener when it shows or hides. onPretreatedResult returns 0, 1 or 2 as in IBaseView.
 */
public interface IUiManager extends IBaseView {
    void setUIListener(IUIListener uiListener);

    boolean isUiShowing();

    void hideUi();

    void onRecordStart(int sessionId);

    void onRecordStop(int sessionId);

    void onVolume(int sessionId, int volume);

    void onStreaming(int sessionId, String streamingContent, boolean isFinal);

    /**
     * This overload also receives the parsed ProtocolData; the inherited overload without it is
     * still part of the contract.
     */
    int onPretreatedResult(int sessionId, ProtocolData data, String commandDomain, String command,
                           JSONObject commandParams, String question);

    void onRecognizeResult(int sessionId, ProtocolData data);

    void onNotify(int key, Object data, int arg2, int arg3);

    void onLowMemory();

    String getTvContext(boolean simpleAsr, String datas);
}
