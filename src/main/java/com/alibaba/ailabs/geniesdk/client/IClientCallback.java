/*
 * The core asks the client for its context and foreground state, reports ASR status and volume,
 * and passes text with its dmResult, nluResult and nlgResult strings.
 */
package com.alibaba.ailabs.geniesdk.client;

/**
 * A client app as the core sees it. handleCommand and onStream return null when the client did
 * not handle the text.
 */
public interface IClientCallback {
    String getContext();

    boolean isForegroundApp();

    void onASRStatus(int status, int volume);

    ClientReturn handleCommand(String text, String dmResult, String nluResult, String nlgResult);

    ClientReturn onStream(String text, boolean eof);
}
