/*
 * Process-wide singleton: init records the current default handler and installs this one, and each
 * uncaught exception is written to a file before being passed on.
 */
package com.bm.library.utils;

import android.content.Context;

/**
 * Default uncaught-exception handler that saves the crash with CrashLog and then hands it to the
 * handler that was installed before.
 */
public class CrashCaughtHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashCaughtHandler mInstance = new CrashCaughtHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashCaughtHandler() {
    }

    public static CrashCaughtHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // The application context is kept so this static instance holds no activity.
        mContext = context.getApplicationContext();
        // init must run only once; a second call would record this handler as the previous one,
        // and uncaughtException would then call itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashLog.saveCrashLog(mContext, throwable);
        // The previous handler runs after the file is written, so the log exists even if that
        // handler ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
