/*
 * Packs an input source into bits 16–19 of a session id, with a rolling counter in the low 16
 * bits, and classifies ids by that source. generateSessionId is the only writer of the counter and
 * updates it under the class lock. isFarDesktop reads the counter in place of negative ids.
 */
package com.yunos.tv.alitvasr.controller.session;

import android.text.TextUtils;

public class SessionID {
    public static final int SESSION_ID_INVALID = -1;

    public static final int INPUT_REMOTE_CONTROL = 0x00;
    public static final int INPUT_REMOTE_TV 	= 0x01; 
    public static final int INPUT_REMOTE_SPEAKER= 0x02;
    public static final int INPUT_MICROPHONES	= 0x03;
    public static final int INPUT_FAR_DEVICE	= 0x04;
    public static final int INPUT_GLOBAL_DEFAULT= 0x0F;
    public static final String PACKAGE_VALUE_DEVICE_MODEL_X1 = "X1";
	
    public static volatile int mAutoSessionId;
	
    public static boolean isVDevices(int sessionId) {
        // True for every input other than the remote control, including INPUT_GLOBAL_DEFAULT.
        return getInput(sessionId) != INPUT_REMOTE_CONTROL;
    }

    public static boolean isFarDesktop(int sessionId) {
        // Negative ids are checked against the stored counter value instead of their own bits.
        return INPUT_FAR_DEVICE == getInput(sessionId < 0 ? mAutoSessionId : sessionId);
    }

    public static boolean isNearField(int sessionId) {
        int input = getInput(sessionId);
        return ((INPUT_REMOTE_CONTROL == input) || (INPUT_REMOTE_TV == input));
    }
	
    public static boolean sameInput(int sessionid1, int sessionid2) {
        return getInput(sessionid1) == getInput(sessionid2);
    }

    public static boolean isRemoteDevices(int sessionId) {
        int input = getInput(sessionId);
        return (INPUT_MICROPHONES == input) || (INPUT_REMOTE_SPEAKER == input) || (INPUT_FAR_DEVICE == input);
    }

    public static boolean isRemoteSpeakerDevices(int sessionId) {
        return isRemoteDevices(sessionId);
    }
    public static int getInput(int sessionId) {
        // Example: 0x30005 gives 3 (INPUT_MICROPHONES); -1 shifts arithmetically to all ones and
        // gives 15 (INPUT_GLOBAL_DEFAULT).
        return (sessionId >> 16) & 0x0F;
    }
    public static int generateSessionId(int input) {
        synchronized (SessionID.class) {
            mAutoSessionId++;
            // The counter runs 1 to 0xFFFE and then wraps to 0, so it never spills into the input
            // bits.
            if (mAutoSessionId >= 0xFFFF) {
                mAutoSessionId = SESSION_ID_INVALID + 1;
            }
            // input is cut to 4 bits; a counter of 5 with input 4 gives 0x40005.
            return (mAutoSessionId | ((input & 0x0F) << 16));
        }
    }

    public static int getInput(String deviceModel)
    {
        // Only "X1", ignoring case, maps to the speaker input; null, empty and every other model
        // give INPUT_REMOTE_TV.
        int input = INPUT_REMOTE_TV;
        if (!TextUtils.isEmpty(deviceModel) && PACKAGE_VALUE_DEVICE_MODEL_X1.equalsIgnoreCase(deviceModel))
        {
            input = INPUT_REMOTE_SPEAKER;
        }

         return input;
    }
}
