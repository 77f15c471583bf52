/*
 * Keeps the running application as a static Context, so code without a Context of its own can
 * still reach resources.
 */
package com.bm.library.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context for code that has no other Context at hand.
 */
public class BaseApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
