/*
 * Startup task that installs LeakCanary on the Application, skipping the separate process
 * LeakCanary uses for heap analysis.
 */
package com.bm.frame.thirdtask;

import android.app.Application;

import com.bm.library.launchstarter.task.Task;
import com.squareup.leakcanary.LeakCanary;

/**
 * 内存泄漏捕获
 */
public class InitLeakCanaryTask extends Task {
    @Override
    public void run() {
        if(LeakCanary.isInAnalyzerProcess(mContext)){
            return;
        }
        LeakCanary.install((Application) mContext);
    }
}
