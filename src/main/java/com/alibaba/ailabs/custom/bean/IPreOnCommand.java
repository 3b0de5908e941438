package com.alibaba.ailabs.custom.bean;

/**
 * Pre-processing hook for an NLP result, given its template ID and JSON text.
 */
public interface IPreOnCommand {
    int pretreatedNLPResult( int templateID, String jsonText);
}
