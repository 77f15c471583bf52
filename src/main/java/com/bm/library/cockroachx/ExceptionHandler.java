package com.bm.library.cockroachx;

/**
 * What Cockroach reports. All callbacks run on the thread where the exception happened.
 */
public abstract class ExceptionHandler {

    /**
     * A thread ended with an uncaught exception; the app goes on.
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * An exception on the main thread was caught and the main loop goes on.
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    /**
     * The main thread threw for the first time; from now on its loop runs inside a catch.
     */
    protected abstract void onEnterSafeMode();

    /**
     * A main-thread exception came from drawing a frame, so the screen may stay black.
     */
    protected abstract void onMayBeBlackScreen(Throwable e);
}
