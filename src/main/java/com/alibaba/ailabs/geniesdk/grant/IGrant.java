package com.alibaba.ailabs.geniesdk.grant;

/**
 * Asks the user to allow a LAN connector to bind; the answer goes back through
 * Controller.setGrantStatus.
 */
public interface IGrant {
    int requsetGrant();
}
