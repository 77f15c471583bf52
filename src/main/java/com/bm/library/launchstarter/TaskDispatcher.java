/*
 * One latch counts every added task. start submits the worker tasks first and then runs the
 * main-thread tasks inline, so both kinds overlap, and await blocks until the latch reaches zero.
 * init must be called before any Task is constructed, because Task reads the context in its field
 * initializer.
 */
package com.bm.library.launchstarter;

import android.content.Context;

import com.bm.library.launchstarter.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs start-up tasks: main-thread tasks on the caller of start(), the others on a small pool.
 * await() returns once every added task has finished.
 */
public class TaskDispatcher {
    private static Context mContext;
    private final List<Task> mTasks = new ArrayList<>();
    private CountDownLatch mLatch;

    private TaskDispatcher() {
    }

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static TaskDispatcher createInstance() {
        return new TaskDispatcher();
    }

    public TaskDispatcher addTask(Task task) {
        mTasks.add(task);
        return this;
    }

    public void start() {
        // The latch is sized at start, so tasks added afterwards are neither counted nor run.
        mLatch = new CountDownLatch(mTasks.size());
        // At most two worker tasks run at once; with five, three wait in the queue.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        for (final Task task : mTasks) {
            if (!task.runOnMainThread()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runTask(task);
                    }
                });
            }
        }
        // Queued tasks still run; the threads end when the queue is empty.
        executor.shutdown();
        for (Task task : mTasks) {
            if (task.runOnMainThread()) {
                runTask(task);
            }
        }
    }

    private void runTask(Task task) {
        try {
            task.run();
        } finally {
            // Counting down in finally keeps await from waiting forever on a task that threw.
            mLatch.countDown();
        }
    }

    public void await() {
        // Before start there is nothing to wait for.
        if (mLatch == null) {
            return;
        }
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can see it; await then returns early.
            Thread.currentThread().interrupt();
        }
    }
}
