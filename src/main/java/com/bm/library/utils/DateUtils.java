/*
 * Formats durations for display.
 */
package com.bm.library.utils;

/**
 * Date and time formatting.
 */
public class DateUtils {

    /** A duration in milliseconds as "hours:minutes:seconds", each at least two digits. */
    public static String calculateTime(long millis) {
        // Negative input becomes 0 and hours do not wrap: 3,725,000 ms gives 01:02:05 and
        // 360,000,000 ms gives 100:00:00. Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, millis / 1000);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
