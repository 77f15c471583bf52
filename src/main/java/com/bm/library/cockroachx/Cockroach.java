/*
 * install replaces the default uncaught-exception handler. For the main thread that handler never
 * returns, so the thread stays inside safeMode's endless loop and keeps pumping messages.
 */
package com.bm.library.cockroachx;

import android.content.Context;
import android.os.Looper;

/**
 * Keeps the app running after exceptions. Other threads just end and are reported. When the main
 * thread throws, its uncaught handler runs on the main thread and restarts Looper.loop() inside
 * a catch, so later main-thread exceptions are caught and the app goes on ("safe mode").
 * A host that drives the main queue itself (Robolectric) sees main-thread exceptions directly and
 * never reaches that loop.
 */
public final class Cockroach {
    private static ExceptionHandler mHandler;

    private Cockroach() {
    }

    /**
     * A later install replaces the stored handler, and every report then goes to the handler set
     * last.
     */
    public static void install(Context context, ExceptionHandler handler) {
        mHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                mHandler.onUncaughtExceptionHappened(thread, throwable);
                // Reports come in this order: the exception, then a possible black screen, then
                // entry into safe mode.
                if (thread == Looper.getMainLooper().getThread()) {
                    checkBlackScreen(throwable);
                    safeMode();
                }
            }
        });
    }

    private static void safeMode() {
        mHandler.onEnterSafeMode();
        // A message handler that throws ends Looper.loop; the catch reports the exception and the
        // loop is entered again for the next message.
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                checkBlackScreen(e);
                mHandler.onBandageExceptionHappened(e);
            }
        }
    }

    private static void checkBlackScreen(Throwable e) {
        // Any Choreographer.doFrame frame in the trace counts; the first match reports once and
        // stops the scan.
        for (StackTraceElement element : e.getStackTrace()) {
            if ("android.view.Choreographer".equals(element.getClassName()) && "doFrame".equals(element.getMethodName())) {
                mHandler.onMayBeBlackScreen(e);
                return;
            }
        }
    }
}
