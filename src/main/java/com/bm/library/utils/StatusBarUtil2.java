/*
 * Sets the light-status-bar flag on the window's decor view.
 */
package com.bm.library.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status-bar text colour.
 */
public class StatusBarUtil2 {

    /**
     * Dark status-bar text and icons, for white or transparent bars (API 23 and up).
     */
    public static void setStatusBarTextColor(Activity activity) {
        // The flag exists from API 23; older versions keep their text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The OR keeps every other system UI flag that is already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
