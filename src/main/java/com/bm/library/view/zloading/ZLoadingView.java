/*
 * A ProgressBar forced into indeterminate mode when it is built, so it spins without any progress
 * value being set.
 */
package com.bm.library.view.zloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning loading mark that dialogs show while their request runs.
 */
public class ZLoadingView extends ProgressBar {

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
