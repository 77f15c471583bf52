/*
 * Non-cancelable result dialog built on BaseDialogFragment. The setters only store the texts, the
 * fail flag and the listener, and initDataView applies them when the view is built, so they must
 * be set before the dialog is shown. Tapping the result text reports onMarks(0) to the listener,
 * if any, and dismisses; the close view only dismisses.
 */
package com.bm.frame.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.frame.R;
import com.bm.library.base.BaseDialogFragment;
import com.bm.library.utils.DensityUtils;

public class TtfSuccessDialog extends BaseDialogFragment {

    private String mHintText;
    private String mOtherHint;

    private boolean mIsFail = false;

    @Override
    protected int getLayoutId() {
        return R.layout.app_business_dialog_success_layout;
    }

    public void setHintText(String hintText) {
        this.mHintText = hintText;
    }

    public void setHintText(String hintText, boolean isFail) {
        this.mHintText = hintText;
        this.mIsFail = isFail;
    }

    public void setOtherHint(String hint) {
        this.mOtherHint = hint;
    }

    @Override
    protected int initDialogWidth() {
        // The dialog width is the screen width less 60 dp of total horizontal margin.
        return DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 60);
    }

    @Override
    protected void initDataView(View view) {
        TextView tv_dialog_success_result_text = view.findViewById(R.id.tv_dialog_success_result_text);
        tv_dialog_success_result_text.setOnClickListener(this);

        // A null or empty hint keeps the text from the layout.
        if (!TextUtils.isEmpty(mHintText)) {
            tv_dialog_success_result_text.setText(mHintText);
        }

        if (mIsFail) {
            tv_dialog_success_result_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ttf_common_result_fail_img);
        }

        View tv_dialog_success_result_close = view.findViewById(R.id.tv_dialog_success_result_close);
        tv_dialog_success_result_close.setOnClickListener(this);

        // The other hint wins over the fail state: its step runs last and clears the compound
        // drawables, including the fail image set just above.
        if (!TextUtils.isEmpty(mOtherHint)) {
            view.findViewById(R.id.cv_dialog_success_result_view).setVisibility(View.GONE);
            tv_dialog_success_result_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            TextView tv_dialog_other_result_text = view.findViewById(R.id.tv_dialog_other_result_text);
            tv_dialog_other_result_text.setText(mOtherHint);
        }
    }

    @Override
    protected boolean getDialogCancelable() {
        return false;
    }

    @Override
    protected void widgetClick(View v) {
        // Both views registered with this in initDataView arrive here and are told apart by id.
        int id = v.getId();
        if (id == R.id.tv_dialog_success_result_close) {
            dismiss();
        } else if (id == R.id.tv_dialog_success_result_text) {
            if (mListener != null) {
                mListener.onMarks(0);
            }
            dismiss();
        }
    }

    public interface OnTtfSuccessListener {
        void onMarks(int value);
    }

    private OnTtfSuccessListener mListener;
    public void setOnTtfSuccessListener(OnTtfSuccessListener listener) {
        mListener = listener;
    }
}
