/*
 * A single callback that receives a status code together with an id.
 */
package com.alibaba.ailabs.geniesdk.player;

public interface IPlayerListener {
    void onStatus(int id, int status);
}
