/*
 * Process-wide holder for the current recorder. Far-field operations are forwarded only when that
 * recorder is a FarFieldRecorder; otherwise they do nothing.
 */
package com.alibaba.ailabs.geniesdk.audioin.recorder;

public class RecorderManager {

    public static RecorderManager instance;

    public BaseRecorder recorder;

    /**
     * 单例模式，获取RecorderManager实例
     */
    public static RecorderManager getInstance() {
        // Double-checked creation under the class lock, so concurrent first callers share one
        // instance.
        if (instance == null) {
            synchronized (RecorderManager.class) {
                if (instance == null) {
                    instance = new RecorderManager();
                }
            }
        }
        return instance;
    }

    public <T extends BaseRecorder> T getRecorder() {
        // Unchecked cast: the caller's target type decides T, and a mismatch fails with
        // ClassCastException at the caller's assignment.
        return (T) recorder;
    }

    public boolean isFarField() {
        return recorder instanceof FarFieldRecorder;
    }

    public void openMic(int type) {
        // A null or near-field recorder makes this a no-op, since instanceof is false for both.
        if (isFarField()) {
            FarFieldRecorder farFieldRecorder = getRecorder();
            farFieldRecorder.openMic(type);
        }
    }

    public void setRecorder(BaseRecorder recorder) {
        this.recorder = recorder;
    }

    public void shutdown() {
        if (recorder instanceof FarFieldRecorder) {
            FarFieldRecorder farFieldRecorder = getRecorder();
            farFieldRecorder.shutdown();
        }
    }

    public void startup() {
        if (recorder instanceof FarFieldRecorder) {
            FarFieldRecorder farFieldRecorder = getRecorder();
            farFieldRecorder.startup();
        }
    }
}
