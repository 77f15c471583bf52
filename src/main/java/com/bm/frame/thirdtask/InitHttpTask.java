/*
 * Startup task that passes a new OkHttpEngine to HttpUtils.init.
 */
package com.bm.frame.thirdtask;

import com.bm.library.http.HttpUtils;
import com.bm.library.http.OkHttpEngine;
import com.bm.library.launchstarter.task.Task;

/**
 * 初始化网络请求
 */
public class InitHttpTask extends Task {
    @Override
    public void run() {
        HttpUtils.init(new OkHttpEngine());
    }
}
