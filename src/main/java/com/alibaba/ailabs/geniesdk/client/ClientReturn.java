/*
 * Plain result holder: isHandled is false and the messages are null until the client sets them.
 */
package com.alibaba.ailabs.geniesdk.client;

/**
 * A client's answer to a command it handled.
 */
public class ClientReturn {
    public String successMessage;
    public String errorMessage;
    public String errorCode;
    public String spokenMessage;
    public boolean isHandled;
}
