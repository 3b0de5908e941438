/*
 * Checks that countdown times parse to the same instant whatever the JVM's default zone, taking
 * either a wall-clock string read as GMT+8 or a plain epoch-millisecond number.
 */
package com.alibaba.ailabs.custom.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class DateUtilsTest {

    @Test
    public void countDownTimesParseInChinaTimeOrAsEpochMillis() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone far from GMT+8 makes any parse that fell back on the default zone give a
        // different value.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 2024-01-02 08:00 in GMT+8 is midnight UTC.
            assertEquals(1704153600000L, DateUtils.getCSTFormatDateTime("2024-01-02 08:00:00"));
            assertEquals(1704153600000L, DateUtils.getCSTFormatDateTime("1704153600000"));
        } finally {
            // Restored in finally because the default zone is shared by the whole JVM and would
            // leak into later tests.
            TimeZone.setDefault(zone);
        }
    }
}
