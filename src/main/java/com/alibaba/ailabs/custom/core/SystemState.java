/*
 * Holds a bit-packed device state word that setState replaces or merges into and clearFlags strips
 * bits from.
 */
package com.alibaba.ailabs.custom.core;

import com.alibaba.ailabs.geniesdk.util.LogUtils;

public class SystemState {

    public int state = 0;

    public static SystemState instance;

    public static SystemState getInstance() {
        if (null == instance) {
            synchronized(SystemState.class) {
                if (null == instance) {
                    instance = new SystemState();
                }
            }
        }

        return instance;
    }

    /**
     * 0, 1 and 9999 replace the whole word. A flag up to 16 clears bits 0 to 4, then sets the flag
     * and bit 1: state 101 (1100101) with flag 4 gives 102 (1100110). Larger flags are ORed in
     * unchanged.
     */
    public void setState(int flag) {
        boolean standalone = false;

        if ((0 == flag) || (9999 == flag)) {
            standalone = true;
        } else if (1 == flag) {
            standalone = true;
        }

        if (standalone) {
            state = flag;
        } else {
            if (flag <= 16) {
                //clear the last status
                state = (state >> 5 << 5) | flag | 2;

            } else {
                state = state | flag;
            }
        }

        LogUtils.i("new state=" + Integer.toBinaryString(flag));
        LogUtils.i("current state=" + Integer.toBinaryString(state));

    }

    public void clearFlags(int flag) {
        state = (~flag)&state;
    }

    public int getState() {
        return state;
    }
}
