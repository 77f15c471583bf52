/*
 * Startup task that initializes ARouter on the main thread; the task context must be the
 * Application, because the code casts it to one.
 */
package com.bm.frame.thirdtask;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.library.launchstarter.task.Task;

/**
 * 初始化 module 之间的通信框架
 */
public class InitARouter extends Task {
    @Override
    public void run() {
        ARouter.init((Application) mContext);
    }

    @Override
    public boolean runOnMainThread() {
        //在主线程执行
        return true;
    }
}
