/*
 * Constants and lookups that translate colour names and codes for LedController; they map both
 * ways, and an unknown name or out-of-range code falls back to DEFAULT_MESSAGE_COLOR.
 */
package com.alibaba.ailabs.custom.core;

/**
 * The LED ring's colour codes and the device commands that drive it: "led light <colour>",
 * "led breathe <colour>" and "led off", handed to SystemInfo.executeCmd.
 */
public class LedCommands {
    public static final String CMD = "led";
    public static final String LIGHT = "light";
    public static final String BREATHE = "breathe";
    public static final String OFF = "off";

    /**
     * A colour's code is its index: 0 listening (the default wake-up colour), 1 ok or connected,
     * 2 error, muted or offline, 3 a new message (the default message colour).
     */
    public static final String[] COLORS = {"babyblue", "green", "red", "orange"};
    public static final int DEFAULT_MESSAGE_COLOR = 3;

    /**
     * The code of a colour name from DeviceSettings; a name the ring can't show gets the default
     * message colour.
     */
    public static int getColorCode(String colorName) {
        // Linear search by exact, case-sensitive match: "green" gives 1, while "Green" or null
        // gives 3.
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i].equals(colorName)) {
                return i;
            }
        }
        return DEFAULT_MESSAGE_COLOR;
    }

    public static String getColorName(int code) {
        // An out-of-range code, such as -1 or 4, becomes the default message colour.
        return code >= 0 && code < COLORS.length ? COLORS[code] : COLORS[DEFAULT_MESSAGE_COLOR];
    }
}
