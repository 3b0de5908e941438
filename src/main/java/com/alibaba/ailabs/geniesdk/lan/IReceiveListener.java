/*
 * Events from LAN clients, each keyed by the client's cid.
 */
package com.alibaba.ailabs.geniesdk.lan;

public interface IReceiveListener {
    void onClientData(int cid, String data);

    void onClientEnter(int cid);

    void onClientLeave(int cid);
}
