/*
 * Keeps one process-wide timestamp, so a click anywhere blocks clicks everywhere for the interval.
 */
package com.bm.library.utils;

import android.os.SystemClock;

/**
 * Drops a click that comes less than 500 ms after the last accepted one.
 */
public class FastClickViewUtil {
    private static final long FAST_CLICK_INTERVAL = 500;
    // Starts one interval back so the first click always counts.
    private static long mLastClickTime = -FAST_CLICK_INTERVAL;

    public static boolean isFastClick() {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot open or close the
        // window.
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < FAST_CLICK_INTERVAL) {
            // A rejected click leaves mLastClickTime unchanged, so the window runs from the last
            // accepted click: clicks at 0, 300 and 600 ms give false, true, false.
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
