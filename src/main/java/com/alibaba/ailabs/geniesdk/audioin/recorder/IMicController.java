/*
 * Single hook used by FarFieldRecorder.openMic; returning true triggers a wakeup.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

public interface IMicController {
    boolean openMic();
}
