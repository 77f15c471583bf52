/*
 * Application subclass that first initializes the ad manager holder with the application context,
 * then registers four startup tasks with a TaskDispatcher, starts them and awaits the dispatcher
 * before onCreate returns. It also adds FLAG_ACTIVITY_NEW_TASK to every activity started through
 * the application context.
 */
package com.bm.frame.base;

import android.content.Intent;

import com.bm.frame.business.ttad.TTAdManagerHolder;
import com.bm.frame.thirdtask.InitARouter;
import com.bm.frame.thirdtask.InitCrashTask;
import com.bm.frame.thirdtask.InitHttpTask;
import com.bm.frame.thirdtask.InitLeakCanaryTask;
import com.bm.library.base.BaseApplication;
import com.bm.library.launchstarter.TaskDispatcher;

public class FrameApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        TTAdManagerHolder.init(this.getApplicationContext());

        // 启动器初始化组件
        TaskDispatcher.init(this);
        TaskDispatcher dispatcher = TaskDispatcher.createInstance();
        dispatcher.addTask(new InitHttpTask())
                .addTask(new InitARouter())
                .addTask(new InitLeakCanaryTask())
                .addTask(new InitCrashTask()).start();
        dispatcher.await();
    }

    @Override
    public void startActivity(Intent intent) {
        //非activity中启动的activity需要增加FLAG_ACTIVITY_NEW_TASK标志
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the new-task flag, starting an activity from a non-activity context is rejected
        // by the framework.
        super.startActivity(intent);
    }
}
