/*
 * Startup task that installs a crash handler chosen by LogUtil.logLevel. When the flag is false,
 * Cockroach catches exceptions, logs them and saves a crash log; otherwise CrashCaughtHandler is
 * initialized with the task context.
 */
package com.bm.frame.thirdtask;

import android.os.Looper;

import com.bm.library.cockroachx.Cockroach;
import com.bm.library.cockroachx.ExceptionHandler;
import com.bm.library.launchstarter.task.Task;
import com.bm.library.utils.CrashCaughtHandler;
import com.bm.library.utils.CrashLog;
import com.bm.library.utils.LogUtil;

/**
 * 初始化崩溃捕获
 */
public class InitCrashTask extends Task {
    @Override
    public void run() {
        if (!LogUtil.logLevel) {
            installCatchException();
        } else {
            CrashCaughtHandler.getInstance().init(mContext);
        }
    }

    private void installCatchException() {
        // Captured before Cockroach.install runs, so onMayBeBlackScreen can still pass the main
        // thread to the handler that was the default at that moment.
        final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();

        Cockroach.install(mContext, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                LogUtil.d("Cockroachx AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---");
                CrashLog.saveCrashLog(mContext, throwable);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.d("Cockroachx AndroidRuntime", "--->Cockroach Worked");
            }

            @Override
            protected void onEnterSafeMode() {

            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                Thread thread = Looper.getMainLooper().getThread();
                LogUtil.d("Cockroachx AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---");
                // A synthetic exception for the main thread goes to the earlier handler, so the
                // black-screen case follows that handler's path instead of only being logged.
                sysExcepHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }
        });
    }
}
