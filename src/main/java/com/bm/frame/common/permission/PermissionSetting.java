/*
 * Shows a dialog saying permissions were refused for good and offers to open the app's permission
 * settings screen. The message lists the localized permission names one per line, unless an
 * override message was given. When operate marks is 1, either button also finishes the hosting
 * activity after the dialog closes.
 */
package com.bm.frame.common.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bm.frame.R;
import com.bm.frame.view.dialog.CommonDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * <p>
 * 权限设置
 */
public final class PermissionSetting {

    private final Context mContext;
    /**
     * Only the value 1 has an effect: it makes both buttons finish the activity. The default 0
     * leaves the activity open.
     */
    private int mOperateMarks;
    private String mAlterMsg;

    public PermissionSetting(Context context) {
        this.mContext = context;
    }

    public PermissionSetting(Context context, String alterMsg) {
        this.mContext = context;
        this.mAlterMsg = alterMsg;
    }

    public PermissionSetting(Context context, int operateMarks) {
        this.mContext = context;
        this.mOperateMarks = operateMarks;
    }

    public void showSetting(List<String> permissions) {
        if (mContext == null) {
            return;
        }

        List<String> permissionNames = Permission.transformText(mContext, permissions);
        final String message = mContext.getString(R.string.app_permission_always_failed, TextUtils.join("\n", permissionNames));

        // Only a non-finishing Activity gets the dialog, because both buttons cast mContext to
        // Activity; other contexts return without showing anything.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }

            final CommonDialog materialDialog = new CommonDialog(mContext);
            materialDialog.setTitle(R.string.app_alters_tips)
                    .setMessage(TextUtils.isEmpty(mAlterMsg) ? message : mAlterMsg)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.app_alters_confrim, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            // Opens the runtime permission settings screen, passing 3279 as the
                            // request code.
                            AndPermission.with((Activity) mContext).runtime().setting().start(3279);
                            if (mOperateMarks == 1) ((Activity) mContext).finish();
                        }
                    })
                    .setNegativeButton(R.string.app_alters_cancle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                            if (mOperateMarks == 1) ((Activity) mContext).finish();
                        }
                    })
                    .show();
        }
    }
}
