/*
 * Popup window whose setters each return this, so a caller sets background, focus and outside
 * touch in one expression and then calls showPop. The height flag is read only in showPop, and
 * only on Android 7 and later.
 */
package com.bm.library.view;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down PopupWindow with fluent settings. With setSetHeight(true) its height is fixed to the
 * space below the anchor, as Android 7 otherwise lets a full-height popup cover the anchor.
 */
public class SupportPopupWindow extends PopupWindow {
    private boolean mSetHeight;

    public SupportPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SupportPopupWindow setParamsBackground(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public SupportPopupWindow setSetHeight(boolean setHeight) {
        this.mSetHeight = setHeight;
        return this;
    }

    public SupportPopupWindow setParamsFocusable(boolean focusable) {
        setFocusable(focusable);
        return this;
    }

    public SupportPopupWindow setParamsOutsideTouchable(boolean touchable) {
        setOutsideTouchable(touchable);
        return this;
    }

    /** Shows the popup below the anchor, moved down by yOff and right by xOff pixels. */
    public void showPop(View anchor, int yOff, int xOff) {
        if (mSetHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height becomes the screen height minus the anchor's bottom edge on screen. On a
            // 1920-pixel screen with the anchor ending at 300, the popup is 1620 tall.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        // showPop takes yOff before xOff, while showAsDropDown takes x first, so the two are
        // passed in swapped order.
        showAsDropDown(anchor, xOff, yOff);
    }
}
