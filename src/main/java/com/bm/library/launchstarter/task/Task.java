/*
 * Base for one unit of start-up work; subclasses implement run and may override runOnMainThread.
 */
package com.bm.library.launchstarter.task;

import android.content.Context;

import com.bm.library.launchstarter.TaskDispatcher;

/**
 * One start-up job run by TaskDispatcher. mContext is the Context given to TaskDispatcher.init.
 */
public abstract class Task {
    /**
     * The context is read at construction, so a task built before TaskDispatcher.init keeps null.
     */
    protected Context mContext = TaskDispatcher.getContext();

    public abstract void run();

    /**
     * True runs the task on the thread that calls TaskDispatcher.start, false on a worker.
     */
    public boolean runOnMainThread() {
        return false;
    }
}
