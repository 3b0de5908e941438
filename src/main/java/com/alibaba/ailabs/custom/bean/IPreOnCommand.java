package com.alibaba.ailabs.custom.bean;

/**
 * Pre-processing hook for an NLP result, given its session id and JSON text.
 */
public interface IPreOnCommand {
    int pretreatedNLPResult( int sessionId, String jsonText);
}
