/*
 * Manages one loading dialog per activity: the showLoadView overloads build it on first use
 * through createLoadingDialog, then show it unless it is already visible or the activity is
 * finishing. dismissLoadView and onDestroy dismiss it and drop the reference, so the next show
 * call builds a new one.
 */
package com.bm.library.base.mvp.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Null until a show call or createLoadingDialog builds it. A dialog closed with the back key
     * stays here and is shown again exactly as it was built.
     */
    private Dialog mDialogLoading;

    // -------------------------------------------------------初始化 loadingView-------------------------------------------------------

    protected void createLoadingDialog(Context context, String msg, boolean isCancel) {
        mDialogLoading = new Dialog(context, R.style.z_loading_alert_dialog);// 创建自定义样式dialog

        View mLoadView = View.inflate(context, R.layout.z_loading_dialog, null);// 得到加载view
        // With a null message the layout's own text is kept.
        if (msg != null) {
            ((TextView) mLoadView.findViewById(R.id.tv_loading_dialog_msg)).setText(msg);
        }
        mDialogLoading.setContentView(mLoadView);// 设置布局
        mDialogLoading.setCancelable(isCancel);// 是否可以按“返回键”取消
        mDialogLoading.setCanceledOnTouchOutside(false);// 是否可以点击dialog外部取消

        Window window = mDialogLoading.getWindow();
        if (null != window) {
            // A zero dim amount plus clearing the dim flag leaves the screen behind the dialog
            // uncovered.
            window.setDimAmount(0f);
            /** 去掉Dialog默认的背景灰色 */
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    protected final void dismissLoadView() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * 控制加载动画dialog
     */
    protected final void showLoadView() {
        // Returning here keeps repeated calls from stacking a second show on a visible dialog.
        if ((mDialogLoading != null) && mDialogLoading.isShowing()) {
            return;
        }
        if (mDialogLoading == null)
            createLoadingDialog(this, null, true);

        // Checked after creation, so a finishing activity still builds the dialog but never shows
        // it.
        if (isFinishing()) {
            return;
        }

        try {
            // Failures from show are printed and swallowed, so callers never see them.
            mDialogLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void showLoadView(String msg) {
        if ((mDialogLoading != null) && mDialogLoading.isShowing()) {
            return;
        }
        if (mDialogLoading == null)
            createLoadingDialog(this, msg, true);

        if (isFinishing()) {
            return;
        }

        try {
            mDialogLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message and cancel flag apply only when the dialog is built here; an existing dialog
     * keeps its first settings.
     */
    protected final void showLoadView(String msg, boolean isCancelAble) {
        if ((mDialogLoading != null) && mDialogLoading.isShowing()) {
            return;
        }
        if (mDialogLoading == null)
            createLoadingDialog(this, msg, isCancelAble);

        if (isFinishing()) {
            return;
        }

        try {
            mDialogLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }
}
