/*
 * A single request method, returning an int status to its caller.
 */
package com.alibaba.ailabs.geniesdk.grant;

/**
 * Asks the user to allow a LAN connector to bind; the answer goes back to the core
 * (AiLabsCore.grantBindConnector, or Controller.setGrantStatus).
 */
public interface IGrant {
    int requsetGrant();
}
