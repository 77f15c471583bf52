/*
 * Sends messages to android.util.Log, always passing errors and passing debug and info messages
 * only when logLevel is true.
 */
package com.bm.library.utils;

import android.util.Log;

/**
 * Log wrapper. logLevel is the debug switch: off in release, where only errors are logged.
 */
public class LogUtil {
    /**
     * Public and static, so any code can switch it; it is false until then.
     */
    public static boolean logLevel = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logLevel) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel) {
            Log.i(tag, msg);
        }
    }
}
