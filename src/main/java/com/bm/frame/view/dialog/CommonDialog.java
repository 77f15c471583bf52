/*
 * Builds and shows a reusable alert dialog with a fixed layout: a title, two message lines, an
 * optional top image, an optional custom content area, up to three bottom buttons and a close
 * view. Callers chain setters, which only store values in fields. The first show() creates the
 * inner Builder, which creates and shows the AlertDialog and then reads every stored field once to
 * fill the layout. Later show() calls just re-show that same dialog, so most setters must run
 * before the first show(); only the title, message and cancel setters also forward to the Builder
 * once it exists.
 */
package com.bm.frame.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bm.frame.R;
import com.bm.library.utils.GlideApp;
import com.bm.library.utils.LogUtil;

public class CommonDialog {

    /**
     * Created once by Builder on the first show() and kept for later show() and dismiss() calls;
     * null until then.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    /**
     * Null until the first show(); setters that check it apply their value to the live dialog as
     * well as storing it.
     */
    private Builder mBuilder;
    private CharSequence mTitle;
    /**
     * Zero means no title resource, while the button ids below use -1 for unset.
     */
    private int mTitleResId;
    private CharSequence mMessage;
    private int mMessageResId;
    private CharSequence mMsgContentTwo;
    private int mMessageGravity = Gravity.CENTER;

    /**
     * Drives both setCancelable and setCanceledOnTouchOutside; false by default, so neither an
     * outside touch nor the back key closes the dialog unless it is set true.
     */
    private boolean mCancel;
    /**
     * Set after the first successful build so later calls re-show instead of building again.
     */
    private boolean mHasShow = false;

    private int mRightId = -1;
    private int mLeftId = -1;
    private int mMiddleId = -1;
    /**
     * -1 means keep the layout's color, so the color int -1 (opaque white) cannot be applied
     * through setRightTextColor.
     */
    private int mRightBtnTextColor = -1;


    private CharSequence mRightText;// 确定
    private CharSequence mLeftText;// 左
    private CharSequence mMiddleText;// 中间

    private View.OnClickListener mRightListener;// 确定

    private View.OnClickListener mLeftListener;// 取消、管理

    private View.OnClickListener mMiddleListener;// 中间
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Width in pixels for the custom content area, not for the window; -1 means leave the layout
     * width, so ViewGroup.LayoutParams.MATCH_PARENT, also -1, cannot be requested.
     */
    private int mDialogWidth = -1;

    private String mTopImageUrl;
    private String mImgDimensionRatio;
    /**
     * Fraction of the parent width used by the top image when its width is a match-constraint
     * dimension; 0.8 gives 80 percent.
     */
    private float mImgConstraintPercentWidth = 0.8f;
    private int mImgResourceId = -1;
    private View.OnClickListener mImageViewListener;
    private View.OnClickListener mCloseListener;
    private CommonDialogViewInterface mChildViewInterface;
    /**
     * Container handed to mChildViewInterface during the build; stays null if no interface was set
     * or the dialog was never shown.
     */
    private View mCustomViewGroup;
    private int mCustomViewLayoutId = -1;

    public CommonDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Rejects a null context and a finishing or destroyed Activity before building or re-showing,
     * so no window is attached to an Activity that is going away. The destroyed check needs API 17
     * and is skipped below it.
     */
    public void show() {

        if (!mHasShow) {
            if (mContext == null) {
                return;
            }
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((Activity) mContext).isDestroyed()) {
                        return;
                    }
                }
            }
            // The Builder constructor shows the dialog itself, so nothing more is needed here on
            // the first call.
            mBuilder = new Builder();
        } else {
            // Re-show path: the dialog built earlier is shown again as it is, and setters that
            // don't forward to mBuilder have no effect on it now. Exceptions are printed rather
            // than thrown.
            try {
                if (mContext == null) {
                    return;
                }
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                    }
                }
                mAlertDialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An early return on the first call skips this line and leaves the flag false, so the next
        // show() tries to build again.
        mHasShow = true;
    }

    /**
     * Works before the first show(); the dialog object is kept, so show() can bring it back.
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Also applies to the live dialog once built; during the first build a text title set by the
     * other overload wins over this resource.
     */
    public CommonDialog setTitle(int mTitleResId) {
        this.mTitleResId = mTitleResId;
        if (mBuilder != null) {
            mBuilder.setTitle(mTitleResId);
        }
        return this;
    }

    public CommonDialog setTitle(CharSequence mTitle) {
        this.mTitle = mTitle;
        if (mBuilder != null) {
            mBuilder.setTitle(mTitle);
        }
        return this;
    }

    public CommonDialog setMessage(int messageResId) {
        this.mMessageResId = messageResId;
        if (mBuilder != null) {
            mBuilder.setMessage(mMessageResId);
        }
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        this.mMessage = message;
        if (mBuilder != null) {
            mBuilder.setMessage(mMessage);
        }
        return this;
    }

    /**
     * Read only while building, so it must be set before the first show(); empty or null text sets
     * nothing.
     */
    public CommonDialog setMessageTwo(CharSequence mMsgContentTwo) {
        this.mMsgContentTwo = mMsgContentTwo;
        return this;
    }

    public CommonDialog setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        return this;
    }

    public CommonDialog setRightTextColor(int color) {
        mRightBtnTextColor = color;
        return this;
    }

    /**
     * The listener only runs on click and nothing here dismisses the dialog, so it must call
     * dismiss() if the dialog should close. When both an id and text are set for a button, the
     * text is applied last and wins.
     */
    public CommonDialog setPositiveButton(int rightId, View.OnClickListener listener) {
        this.mRightId = rightId;
        this.mRightListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence rightText,
                                          View.OnClickListener listener) {
        this.mRightText = rightText;
        this.mRightListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(int leftId, View.OnClickListener listener) {
        this.mLeftId = leftId;
        this.mLeftListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence leftText, View.OnClickListener listener) {
        this.mLeftText = leftText;
        this.mLeftListener = listener;
        return this;
    }

    public CommonDialog setMiddleButton(int middleId, View.OnClickListener listener) {
        this.mMiddleId = middleId;
        mMiddleListener = listener;
        return this;
    }

    public CommonDialog setMiddleButton(CharSequence middleText, View.OnClickListener listener) {
        this.mMiddleText = middleText;
        this.mMiddleListener = listener;
        return this;
    }

    /**
     * Sets both outside-touch and back-key cancellation, and forwards to the live dialog once it
     * is built.
     */
    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        this.mCancel = cancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(mCancel);
        }
        return this;
    }

    public CommonDialog setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;
    }

    public CommonDialog setCommonDialogWidth(int width) {
        this.mDialogWidth = width;
        return this;
    }

    /**
     * The ratio uses the ConstraintLayout format such as "16:9"; a null or empty URL is ignored
     * while building.
     */
    public CommonDialog setDialogImageParams(String topImageUrl, String mImgDimensionRatio, float mImgConstraintPercentWidth) {
        this.mTopImageUrl = topImageUrl;
        this.mImgDimensionRatio = mImgDimensionRatio;
        this.mImgConstraintPercentWidth = mImgConstraintPercentWidth;
        return this;
    }

    /**
     * If a URL is also set, both loads run, and the resource load is issued second on the same
     * ImageView.
     */
    public CommonDialog setDialogImageParams(int topImageRes, String mImgDimensionRatio, float mImgConstraintPercentWidth) {
        this.mImgResourceId = topImageRes;
        this.mImgDimensionRatio = mImgDimensionRatio;
        this.mImgConstraintPercentWidth = mImgConstraintPercentWidth;
        return this;
    }

    public CommonDialog setDialogImageClick(View.OnClickListener imageViewListener) {
        this.mImageViewListener = imageViewListener;
        return this;
    }

    public CommonDialog setDialogCloseClick(View.OnClickListener closeListener) {
        this.mCloseListener = closeListener;
        return this;
    }

    /**
     * A set layout is inflated into the custom content area and changes which view the child view
     * callback receives.
     */
    public final CommonDialog setCustomViewLayoutId(int mCustomViewLayoutId) {
        this.mCustomViewLayoutId = mCustomViewLayoutId;
        return this;
    }

    public CommonDialog setOnChildViewClickListener(CommonDialogViewInterface mChildViewInterface) {
        this.mChildViewInterface = mChildViewInterface;
        return this;
    }

    /**
     * Returns the container passed to the child view callback, or null before the first show().
     */
    public View getCustomViewGroup() {
        return mCustomViewGroup;
    }

    /**
     * Does all the view work in its constructor, which runs once per CommonDialog; its public
     * methods let the outer setters update the dialog that is already built.
     */
    private class Builder {

        private Window mAlertDialogWindow;
        private TextView mMessageView;
        private TextView mTitleView;
        private LinearLayout mButtonLayout;


        private Builder() {
            if (mContext == null) {
                return;
            }
            // show() comes before the window content is replaced, so the layout set below takes
            // the place of the content the AlertDialog installs when it is first shown.
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            mAlertDialog.show();

            // 允许对话框窗口获取焦点并弹出输入法
            mAlertDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mAlertDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

            mAlertDialogWindow = mAlertDialog.getWindow();

            // Color 0 is fully transparent, leaving only the layout's own background visible.
            mAlertDialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            mAlertDialogWindow.setContentView(R.layout.dialog_comment_layout);

            ConstraintLayout commonDialogLayout = mAlertDialogWindow
                    .findViewById(R.id.cl_common_dialog_all_layout);
            mTitleView = mAlertDialogWindow
                    .findViewById(R.id.tv_common_dialog_title_hint);
            mMessageView = mAlertDialogWindow
                    .findViewById(R.id.tv_common_dialog_content_info);
            TextView tvContentTwo = mAlertDialogWindow
                    .findViewById(R.id.tv_common_dialog_content_two);
            LinearLayout llCustomViewLayout = mAlertDialogWindow
                    .findViewById(R.id.ll_common_dialog_custom_view);
            ImageView imageView = mAlertDialogWindow
                    .findViewById(R.id.iv_common_dialog_content_top);


            mButtonLayout = mAlertDialogWindow
                    .findViewById(R.id.ll_common_dialog_bottom_operate);
            TextView rightTx = mButtonLayout
                    .findViewById(R.id.tv_common_dialog_bottom_confirm);
            TextView leftTx = mButtonLayout
                    .findViewById(R.id.tv_common_dialog_bottom_manage);
            TextView middleTx = mButtonLayout
                    .findViewById(R.id.tv_common_dialog_bottom_center);

            View mViewLine1 = mButtonLayout.findViewById(R.id.view_common_dialog_bottom_line1);
            View mViewLine2 = mButtonLayout.findViewById(R.id.view_common_dialog_bottom_line2);

            TextView closeTx = mAlertDialogWindow
                    .findViewById(R.id.tv_common_dialog_bottom_close);

            // Inflated without a parent, so the layout_ attributes on that layout's root are not
            // applied.
            if (mCustomViewLayoutId != -1) {
                llCustomViewLayout.addView(LayoutInflater.from(mContext).inflate(mCustomViewLayoutId, null));
            }

            // With a custom layout the callback gets just the custom container; otherwise it gets
            // the whole dialog layout, so it can reach any built-in view.
            if (mChildViewInterface != null && mCustomViewLayoutId != -1) {
                mChildViewInterface.getChildView(llCustomViewLayout);
                mCustomViewGroup = llCustomViewLayout;
            } else if (mChildViewInterface != null) {
                mChildViewInterface.getChildView(commonDialogLayout);
                mCustomViewGroup = commonDialogLayout;
            }

            if (mDialogWidth != -1) {
                //  设置宽度
                ViewGroup.LayoutParams layoutParams = llCustomViewLayout.getLayoutParams();
                layoutParams.width = mDialogWidth;
                llCustomViewLayout.setLayoutParams(layoutParams);
                LogUtil.d("conmondialog", "===>w");
            }

            LogUtil.d("conmondialog", "===>" + mDialogWidth);

            // The ratio and width fraction are set before loading, so the view's size comes from
            // them rather than from the picture; the resource branch below repeats the same
            // sizing.
            if (!TextUtils.isEmpty(mTopImageUrl)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.dimensionRatio = mImgDimensionRatio;
                layoutParams.matchConstraintPercentWidth = mImgConstraintPercentWidth;
                imageView.setLayoutParams(layoutParams);

                GlideApp.with(mContext).load(mTopImageUrl).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            if (mImgResourceId != -1) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.dimensionRatio = mImgDimensionRatio;
                layoutParams.matchConstraintPercentWidth = mImgConstraintPercentWidth;
                imageView.setLayoutParams(layoutParams);

                GlideApp.with(mContext).load(mImgResourceId).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            if (mImageViewListener != null) {
                imageView.setOnClickListener(mImageViewListener);
            }



            // These calls go to the Builder's own setTitle, which writes the view directly. The
            // resource is applied first and then the text, so a text title overrides a resource
            // title; with neither, the title view is removed from the layout.
            if (mTitleResId != 0) {
                setTitle(mTitleResId);
            }

            if (mTitle != null) {
                setTitle(mTitle);
            }

            if (mTitle == null && mTitleResId == 0) {
                mTitleView.setVisibility(View.GONE);
            }

            // Same order as the title: resource, then text, then GONE when neither is set.
            if (mMessageResId != 0) {
                setMessage(mMessageResId);
            }

            if (mMessage != null) {
                setMessage(mMessage);
            }

            if (mMessage == null && mMessageResId == 0) {
                mMessageView.setVisibility(View.GONE);
            }


            // Gravity is applied even when the message is hidden; the default is centered.
            mMessageView.setGravity(mMessageGravity);

            if (!TextUtils.isEmpty(mMsgContentTwo)) {
                tvContentTwo.setVisibility(View.VISIBLE);
                tvContentTwo.setText(mMsgContentTwo);
            }

            if (mRightBtnTextColor != -1) {
                rightTx.setTextColor(mRightBtnTextColor);
            }

            // Each button follows the same order: resource id, then text, then GONE when neither
            // is set. A null listener leaves a visible button that does nothing on click.
            if (mRightId != -1) {
                rightTx.setVisibility(View.VISIBLE);
                rightTx.setText(mRightId);
                rightTx.setOnClickListener(mRightListener);
            }

            if (!TextUtils.isEmpty(mRightText)) {
                rightTx.setVisibility(View.VISIBLE);
                rightTx.setText(mRightText);
                rightTx.setOnClickListener(mRightListener);
            }

            if (TextUtils.isEmpty(mRightText) && mRightId == -1) {
                rightTx.setVisibility(View.GONE);
            }

            if (mLeftId != -1) {
                leftTx.setVisibility(View.VISIBLE);
                leftTx.setText(mLeftId);
                leftTx.setOnClickListener(mLeftListener);
            }

            if (!TextUtils.isEmpty(mLeftText)) {
                leftTx.setVisibility(View.VISIBLE);
                leftTx.setText(mLeftText);
                leftTx.setOnClickListener(mLeftListener);
            }

            // The first divider goes with the left button and the second with the middle one; the
            // right button has no divider tied to it.
            if (TextUtils.isEmpty(mLeftText) && mLeftId == -1) {
                leftTx.setVisibility(View.GONE);
                mViewLine1.setVisibility(View.GONE);
            }

            if (mMiddleId != -1) {
                middleTx.setVisibility(View.VISIBLE);
                middleTx.setText(mMiddleId);
                middleTx.setOnClickListener(mMiddleListener);
            }

            if (!TextUtils.isEmpty(mMiddleText)) {
                middleTx.setVisibility(View.VISIBLE);
                middleTx.setText(mMiddleText);
                middleTx.setOnClickListener(mMiddleListener);
            }

            if (TextUtils.isEmpty(mMiddleText) && mMiddleId == -1) {
                middleTx.setVisibility(View.GONE);
                mViewLine2.setVisibility(View.GONE);
            }

            // Uses the value stored at build time; later changes come through
            // Builder.setCanceledOnTouchOutside.
            mAlertDialog.setCanceledOnTouchOutside(mCancel);
            mAlertDialog.setCancelable(mCancel);

            if (mOnDismissListener != null) {
                mAlertDialog.setOnDismissListener(mOnDismissListener);
            }

            // The close view is shown only when a listener is given, and clicking it only runs
            // that listener.
            if (mCloseListener != null) {
                closeTx.setOnClickListener(mCloseListener);
                closeTx.setVisibility(View.VISIBLE);
            }

        }


        /**
         * Always makes the title visible, undoing the GONE set at build time when no title was
         * given.
         */
        public void setTitle(int titleId) {
            mTitleView.setText(titleId);
            mTitleView.setVisibility(View.VISIBLE);
        }

        public void setTitle(CharSequence title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }


        /**
         * Makes the message view visible again if it was hidden at build time for lacking a
         * message.
         */
        public void setMessage(int messageId) {
            if (mMessageView != null) {
                mMessageView.setText(messageId);
                mMessageView.setVisibility(View.VISIBLE);
            }
        }

        public void setMessage(CharSequence message) {
            if (mMessageView != null) {
                mMessageView.setText(message);
                mMessageView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Replaces everything under the root layout, so the title, message and button views found
         * in the constructor leave the screen. Its focus listener runs on both gaining and losing
         * focus, and each time it forces the soft keyboard up. Only direct children are scanned;
         * each EditText or AutoCompleteTextView requests focus in turn, so the last one found
         * keeps it.
         */
        public void setContentView(View view) {
            LinearLayout mRootLayout = mAlertDialogWindow
                    .findViewById(R.id.rll_common_dialog_root);
            mRootLayout.removeAllViews();
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mAlertDialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            mRootLayout.addView(view);

            if (view instanceof ViewGroup) {

                ViewGroup viewGroup = (ViewGroup) view;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof EditText) {
                        EditText editText = (EditText) viewGroup.getChildAt(i);
                        editText.setFocusable(true);
                        //获取焦点
                        editText.requestFocus();
                        //设置为可触摸模式
                        editText.setFocusableInTouchMode(true);
                    }
                }

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView editText = (AutoCompleteTextView) viewGroup.getChildAt(i);
                        editText.setFocusable(true);
                        //获取焦点
                        editText.requestFocus();
                        //设置为可触摸模式
                        editText.setFocusableInTouchMode(true);
                    }
                }

            }


        }

        /**
         * Same pair of flags as the build step, applied to the live dialog.
         */
        public void setCanceledOnTouchOutside(boolean cancel) {
            mAlertDialog.setCanceledOnTouchOutside(cancel);
            mAlertDialog.setCancelable(cancel);
        }
    }


    /**
     * Called once during the build with a container whose children the caller can look up and
     * wire; later show() calls do not call it again.
     */
    public interface CommonDialogViewInterface {
        void getChildView(ViewGroup viewGroup);
    }

}
