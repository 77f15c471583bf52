/*
 * Abstract Fragment that adds a lazily built loading dialog. showLoadView builds it from the
 * fragment's Context if it is absent and shows it while the Activity is not finishing.
 * dismissLoadView hides and drops it, and onDestroy does the same.
 */
package com.bm.library.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bm.library.R;

/**
 * <pre>
 *     desc   : 基类 Fragment 封装一些常用工具类
 * </pre>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private Dialog mDialogLoading;

    protected void createLoadingDialog(Context context, String msg) {
        if(context == null) {
            return;
        }

        // No dimming, and the dialog can be cancelled by back press but not by an outside touch; a
        // null msg keeps the text from the layout.
        mDialogLoading = new Dialog(context, R.style.z_loading_alert_dialog);
        View view = View.inflate(context, R.layout.z_loading_dialog, null);
        if (msg != null) {
            ((TextView) view.findViewById(R.id.tv_loading_dialog_msg)).setText(msg);
        }

        mDialogLoading.setContentView(view);

        mDialogLoading.setCancelable(true);
        mDialogLoading.setCanceledOnTouchOutside(false);

        Window window = mDialogLoading.getWindow();
        if (window != null) {
            window.setDimAmount(0.0f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed on destroy so the dialog does not outlive the fragment.
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /**
     * 隐藏 DialogLoadView
     */
    protected final void dismissLoadView() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            // Dropped so the next show builds a new dialog with its new message.
            mDialogLoading = null;
        }
    }

    /**
     * 显示 DialogLoadView
     */
    protected final void showLoadView() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            return;
        }
        // A null Context makes createLoadingDialog return early, leaving the field null so the
        // show step below is skipped.
        if (mDialogLoading == null) {
            createLoadingDialog(getContext(), null);
        }
        if (mDialogLoading != null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                mDialogLoading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示 DialogLoadView
     */
    protected final void showLoadView(String msg) {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            return;
        }
        // msg applies only when the dialog is built here; an existing hidden one keeps its old
        // text.
        if (mDialogLoading == null) {
            createLoadingDialog(getContext(), msg);
        }
        // Show failures are printed rather than thrown to the caller.
        if (mDialogLoading != null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                mDialogLoading.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
