/*
 * Shows a confirm/cancel dialog explaining why runtime permissions are needed, then resumes or
 * cancels the pending request depending on the button pressed. The dialog lists the localized
 * permission names one per line, unless the constructor was given a custom title, message or
 * button text. mClickMarks records the last choice, so callers can read it afterwards and reset it
 * with setClickMarksDefault.
 */
package com.bm.frame.common.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bm.frame.R;
import com.bm.frame.view.dialog.CommonDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * <p>
 * 默认权限请求弹出框
 */
public final class DefaultRationale implements Rationale<List<String>> {

    private String mDialogTitle;
    private String mDialogMsg;
    private String mDialogPositiveText;
    /**
     * 0 means no button has been pressed since the last reset, 1 means the positive button, 2 the
     * negative one.
     */
    private int mClickMarks = 0;

    public DefaultRationale() {
    }

    public DefaultRationale(String title, String msg, String dialogPositiveText) {
        this.mDialogTitle = title;
        this.mDialogMsg = msg;
        this.mDialogPositiveText = dialogPositiveText;
    }

    public int getClickMarks() {
        return mClickMarks;
    }

    public void setClickMarksDefault() {
        mClickMarks = 0;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        if (context == null) {
            return;
        }
        List<String> permissionNames = Permission.transformText(context, permissions);
        // Each permission name gets its own line inside the formatted resource string, so two
        // permissions give two lines.
        final String message = context.getString(R.string.app_permission_rationale, TextUtils.join("\n", permissionNames));

        // Only a live Activity gets a dialog. For any other context, or an activity that is
        // finishing, nothing is shown and the executor is neither executed nor cancelled.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }

            final CommonDialog materialDialog = new CommonDialog(context);
            materialDialog.setTitle(TextUtils.isEmpty(mDialogTitle) ? context.getString(R.string.app_alters_tips) : mDialogTitle)
                    .setMessage(TextUtils.isEmpty(mDialogMsg) ? message : mDialogMsg)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(TextUtils.isEmpty(mDialogPositiveText) ? context.getString(R.string.app_alters_confrim) : mDialogPositiveText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            // The dialog is dismissed and the mark is set before the request
                            // resumes.
                            mClickMarks = 1;
                            executor.execute();
                        }
                    })
                    .setNegativeButton(R.string.app_alters_cancle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            mClickMarks = 2;
                            executor.cancel();
                        }
                    })
                    .show();
        }
    }
}
