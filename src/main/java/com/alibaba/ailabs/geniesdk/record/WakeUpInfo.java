/*
 * Plain holder with public fields; any field the device leaves unset stays null or 0.
 */
package com.alibaba.ailabs.geniesdk.record;

/**
 * The wakeup that started a recording: its type and word, passed with onStartRecord.
 */
public class WakeUpInfo {
    public int type;
    public String word;
    public String ctx;
    public String id;
}
