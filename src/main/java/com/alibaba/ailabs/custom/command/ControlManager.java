/*
 * Singleton that tracks which session owns the audio output: setCurrentControl gives ownership to
 * a session, and releaseControl clears it and marks that session as ignored. All reads and writes
 * of the two ids are synchronized.
 */
package com.alibaba.ailabs.custom.command;

import com.alibaba.ailabs.geniesdk.util.LogUtils;

/**
 * Which session owns the audio output, and which session's late commands are to be ignored: once
 * the output is released, commands that still arrive for the session that held it are dropped.
 * -1 is no session.
 */
public class ControlManager {

    public static ControlManager instance;
    public int currentControl = -1;
    public int ignoredSessionId = -1;

    public static ControlManager getInstance() {
        if (instance == null) {
            synchronized (ControlManager.class) {
                if (instance == null) {
                    instance = new ControlManager();
                }
            }
        }
        return instance;
    }

    public synchronized int getCurrentControl() {
        return currentControl;
    }

    /** The session whose command takes the audio output. */
    public synchronized void setCurrentControl(int sessionId) {
        currentControl = sessionId;
    }

    public synchronized int getIgnoredSessionId() {
        return ignoredSessionId;
    }

    public synchronized void releaseControl(int sessionId) {
        // A release by -1, or by a session that doesn't own the output, changes nothing. Example:
        // owner 7 releasing leaves current -1 and ignored 7; a later release by 5 does nothing,
        // and 7 stays ignored until another release replaces it.
        if (sessionId == -1 || sessionId != currentControl) {
            return;
        }
        LogUtils.d("release control of session " + sessionId, ControlManager.class);
        currentControl = -1;
        ignoredSessionId = sessionId;
    }
}
