/*
 * Holds strong references to activities registered with addActivity until a finish method removes
 * them. finishActivity(Activity) is the one path that removes and finishes; the by-name and
 * finish-all variants call it on each matching entry.
 */
package com.bm.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the open activities, used to close some or all of them.
 */
public class AppManager {
    private static final AppManager mInstance = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked; each remove takes out one entry.
        mActivities.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it if it is not finishing already.
     */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        // isFinishing avoids calling finish again on an activity that is already closing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity whose class has this simple name.
     */
    public void finishActivity(String simpleName) {
        // Iterates a copy because finishActivity removes from mActivities, which would otherwise
        // throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            finishActivity(activity);
        }
    }
}
