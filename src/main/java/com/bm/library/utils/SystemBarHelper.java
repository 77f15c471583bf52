/*
 * Adjusts the status bar through window flags and system UI visibility, and offsets views that sit
 * under it. immersiveStatusBar combines tintStatusBar with layout flags, and setPadding reads the
 * platform's status bar height and moves a view's content down by it.
 */
package com.bm.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar colour, immersion and padding (API 21 and up).
 */
public class SystemBarHelper {

    /**
     * Lays the content out under the status bar, which becomes black at the given alpha (0..1).
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        // alpha 0..1 maps to 0..255, so 0.5 gives 127 and 0 makes the bar fully transparent.
        tintStatusBar(activity, Color.argb((int) (alpha * 255), 0, 0, 0));
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN draws content under the bar, and LAYOUT_STABLE keeps the insets steady
        // when the bar shows or hides.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void tintStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared first;
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar's colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status-bar text and icons.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        StatusBarUtil2.setStatusBarTextColor(activity);
    }

    /**
     * Pads the view's top by the status-bar height, and grows a fixed height by the same amount,
     * so a bar drawn under the status bar keeps its content below it.
     */
    public static void setPadding(Context context, View view) {
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative and are
        // left alone. Each call adds again, so a view must be padded only once. For example, a
        // 144-pixel bar with a 72-pixel status bar becomes 216 pixels with 72 more pixels of top
        // padding.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's resources; the result is 0 when the dimension is
        // absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
