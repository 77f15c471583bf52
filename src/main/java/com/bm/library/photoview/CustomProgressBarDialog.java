/*
 * Wraps a layout holding a prompt text, which setLoadPrompt updates while the dialog shows.
 */
package com.bm.library.photoview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bm.library.R;

/**
 * A small dialog with a spinner and a prompt, such as the download's percentage.
 */
public class CustomProgressBarDialog extends Dialog {

    private final TextView mTvPrompt;

    public CustomProgressBarDialog(Context context) {
        super(context, R.style.z_loading_alert_dialog);
        setContentView(R.layout.photoview_dialog_progress_layout);
        // Touches outside do not dismiss the dialog, but the back key still cancels it, since
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        mTvPrompt = findViewById(R.id.tv_photo_view_dialog_progress);
    }

    public void setLoadPrompt(String prompt) {
        mTvPrompt.setText(prompt);
    }
}
