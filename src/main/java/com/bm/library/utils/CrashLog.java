/*
 * Saves one Throwable's stack trace to a new file in the app's private crash folder.
 */
package com.bm.library.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes a crash's stack trace to files/crash/crash_<time>.log in the app's private storage.
 */
public class CrashLog {

    public static void saveCrashLog(Context context, Throwable throwable) {
        File dir = new File(context.getFilesDir(), "crash");
        // If the folder cannot be made, opening the file throws, and the catch logs it.
        dir.mkdirs();
        // The name uses the current time in milliseconds, so two crashes in the same millisecond
        // share one file.
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            // PrintWriter swallows write errors, so the catch sees only failures to open the file.
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            LogUtil.e("CrashLog", "cannot write " + file + ": " + e);
        }
    }
}
