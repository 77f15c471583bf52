/*
 * Abstract DialogFragment that wraps subclass content in a styled Dialog, applies width, gravity
 * and cancelability on resume, and offers a separate loading dialog. onCreate stores the Activity
 * in mContext, and onCreateDialog calls initView to build the content and record width and
 * gravity. onResume then applies those recorded values, so they only take effect after initView
 * has run. show routes through a FragmentManager with exceptions caught, dismiss notifies an
 * optional listener, and onDestroy releases the loading dialog and the Context.
 */
package com.bm.library.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bm.library.R;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.FastClickViewUtil;

/**
 * <pre>
 *     desc   : 对话框的基类
 * </pre>
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**上下文*/
    protected Context mContext;
    /**对话框宽度*/
    private int mDialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**对话框显示位置*/
    private int mDialogGravity = Gravity.CENTER;

    /**
     * 创建对象布局id
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**控件单击事件*/
    protected abstract void widgetClick(View v);

    /**
     * 初始化布局数据
     * @param dialogView 对话框布局
     */
    protected abstract void initDataView(View dialogView);

    /**
     * 初始化对话框显示的位置
     * <br>默认 Gravity.CENTER
     * @return 对话框显示的位置
     */
    @SuppressLint("RtlHardcoded")
    protected int initDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateDialog runs, so the default getLayoutView can build its View from
        // this Activity.
        mContext = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BaseDialogFragmentStyles);
        // 去除掉标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
        // 设置布局
        dialog.setContentView(initView());
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelability and window size are reapplied on every resume, using the values initView
        // stored; without a dialog nothing is done.
        if (getDialog() == null) {
            return;
        }
        // 设置是否可取消
        getDialog().setCancelable(getDialogCancelable());

        Window window = getDialog().getWindow();
        if (window != null) {
            // 设置宽度和显示位置
            window.setLayout(mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(mDialogGravity);
        }
    }


    /**
     * 初始化布局
     * @return 对话框布局 View
     */
    View initView() {
        // 构造 View 的 LayoutInflater 对象
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mDialogView;

        // A layout id of zero or below selects code-built content from getLayoutView. A positive
        // id is inflated with no parent, so the root's layout_ attributes are not applied.
        int id = getLayoutId();

        if (id <= 0) {
            mDialogView = getLayoutView();
        } else {
            mDialogView = inflater.inflate(id, null);
        }

        // Subclasses set up the view before width and gravity are read, so initDialogWidth and
        // initDialogGravity may depend on that state.
        initDataView(mDialogView);


        mDialogWidth = initDialogWidth();
        mDialogGravity = initDialogGravity();

        return mDialogView;
    }

    /**
     * 通过 Fragment 所在的 Activity 显示对话框
     * @param fragment 对象
     */
    public void show(Fragment fragment) {
       // A null fragment, or one not attached to an Activity, is ignored. Otherwise the Activity's
       // FragmentManager hosts the dialog under the same fixed tag as show(FragmentActivity).
       if(fragment == null) {
           return;
       }
       if(fragment.getActivity() == null) {
           return;
       }
       show(fragment.getActivity().getSupportFragmentManager(), "BaseDialogTags");
    }

    /**
     * 通过 Activity 显示对话框
     * @param activity 弹窗
     */
    public void show(FragmentActivity activity) {
        if(activity == null) {
            return;
        }
        show(activity.getSupportFragmentManager(), "BaseDialogTags");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // This fragment is first removed in its own transaction and then added again with the
            // tag, and the add commits even after state is saved. If anything throws, including
            // the first plain commit after state is saved, the error is printed and the add never
            // happens.
            FragmentTransaction transactionOne = manager.beginTransaction();
            transactionOne.remove(this).commit();

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The listener runs only after the framework dismiss returns normally; if that throws,
            // the listener is skipped.
            super.dismiss();
            if(mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要适用于非 xml 创建布局
     * <br> 如果使用 xml 布局，请不要重写本方法，子类只需要重写 getLayoutId 方法；
     * 使用本方法时 getLayoutId 返回 0
     * @return 对话框布局 View
     */
    protected View getLayoutView(){
        return new View(mContext);
    }

    @Override
    public void onClick(View v) {
        if (FastClickViewUtil.isFastClick()) {
            return;
        }
        widgetClick(v);
    }

    /**
     * 获取默认宽度比率大小
     * <br>默认 0.8倍
     * @return 对话框的宽度
     */
    protected int initDialogWidth() {
        // Without an Activity the dialog fills the width. Otherwise it is 80 percent of the screen
        // width from DensityUtils, truncated, so 1081 gives 864.8 and then 864.
        if(getActivity() == null) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return (int) (DensityUtils.getScreenWidth(getActivity()) * 0.8);
    }


    /**
     * Loading dialog shown over this one; it is null when none is built and is created lazily by
     * showLoadView.
     */
    private Dialog mDialogLoading;

    protected void createLoadingDialog(Context context, String msg) {
        if(context == null) {
            return;
        }
        // Uses the library loading style and layout. A null msg keeps the layout's own text, back
        // press cancels the dialog, outside touches do not, and the window behind is not dimmed.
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
        if(mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
        if(mContext != null) {
            mContext = null;
        }
    }

    /**
     * 隐藏 DialogLoadView
     */
    protected final void dismissLoadView() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            // Nulling the field makes the next showLoadView build a fresh dialog, which is the
            // only time a new message is applied.
            mDialogLoading = null;
        }
    }

    /**
     * 显示 DialogLoadView
     */
    protected final void showLoadView() {
        // A dialog that is already showing is left alone, and a missing one is built from the
        // Activity. It is shown only while that Activity is not finishing, and show failures are
        // printed.
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            return;
        }
        if (mDialogLoading == null && getActivity() != null) {
            createLoadingDialog(getActivity(), null);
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
        // msg is used only when the dialog is built here; a hidden dialog that already exists
        // keeps its earlier text.
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            return;
        }
        if (mDialogLoading == null && getActivity() != null) {
            createLoadingDialog(getActivity(), msg);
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
     * 设置监听
     */
    private OnDialogDismissListener mDismissListener;
    public void setOnDismissListener(OnDialogDismissListener listener) {
        this.mDismissListener = listener;
    }
    public interface OnDialogDismissListener {
        void onDismiss();
    }

    /**
     * 可以重写的方法
     * 对话框是否可取消：false 不可取消;true 可取消
     */
    protected boolean getDialogCancelable() {
        // Read in onResume and passed to setCancelable; cancelling by outside touch stays off
        // either way, since onCreateDialog disables it.
        return true;
    }
}
