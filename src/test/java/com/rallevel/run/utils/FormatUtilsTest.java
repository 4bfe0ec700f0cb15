/*
 * Pins the text FormatUtils gives for calories, kilometres, durations and paces, including the
 * truncated rather than rounded cases and the zero inputs.
 */
package com.rallevel.run.utils;

import static org.junit.Assert.assertEquals;

import com.rallevel.run.TestHost;

import org.junit.Test;

public class FormatUtilsTest extends TestHost {

    @Test
    public void formatsFloorDurationsAndPaces() {
        assertEquals("62.1", FormatUtils.formatCalorie(60, 1000f)); // 62.16, floored
        assertEquals("1.23", FormatUtils.formatDistanceKm(1239f));
        assertEquals("0.00", FormatUtils.formatDistanceKm(0f));
        assertEquals("01:02:05", FormatUtils.formatDuration(3725));
        assertEquals("02:05", FormatUtils.formatDurationShort(125));
        assertEquals("01:02:05", FormatUtils.formatDurationShort(3725));
        // 19.9 m gives a zero pace even over 600 s, while 20 m in 12 s is 600 s/km, shown as
        // 10'00".
        assertEquals("00'00\"", FormatUtils.formatPace(19.9f, 600));
        assertEquals("10'00\"", FormatUtils.formatPace(20f, 12));
        // 3000 m in 1000 s is 333.3 s/km, truncated to 5'33".
        assertEquals("05'33\"", FormatUtils.formatPace(3000f, 1000));
        assertEquals("00'00\"", FormatUtils.formatPace(3000f, 0));
        assertEquals("10'05\"", FormatUtils.formatPaceSeconds(605));
        assertEquals("00'00\"", FormatUtils.formatPaceSeconds(0));
    }
}
