/*
 * Abstract Dialog that inflates a subclass layout, sizes and places its window, and passes clicks
 * to widgetClick after a fast-click check. onCreate runs setContentView, initView, window setup
 * and initData in that order. show and dismiss skip or absorb calls when the host is gone.
 */
package com.bm.library.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bm.library.R;
import com.bm.library.utils.FastClickViewUtil;

/**
 * <pre>
 *     desc   : 对话框的基类
 * </pre>
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**上下文*/
    protected Context mContext;

    /**
     * 创建对象布局id
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**初始化布局*/
    protected abstract void initView();

    /**初始化数据*/
    protected abstract void initData();

    /**控件单击事件*/
    protected abstract void widgetClick(View v);

    /**
     * 初始化对话框显示的位置
     * <br>默认 Gravity.CENTER
     * @return 对话框显示的位置
     */
    @SuppressLint("RtlHardcoded")
    protected int initDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * 初始化对话框的 width
     * <br>默认 -10，表示不设置宽度
     * @return 对话框的宽度
     */
    @SuppressLint("RtlHardcoded")
    protected int initDialogWidth() {
        // -10 is a sentinel distinct from MATCH_PARENT (-1) and WRAP_CONTENT (-2), so onCreate can
        // tell it apart and leave the window width untouched.
        return -10;
    }

    /**
     * 结合 Context 构造传递参数
     * @param context 一般传递 Activity 上下文
     */
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogFragmentStyles);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        Window window = getWindow();
        if (window != null) {
            int dialogWidth = initDialogWidth();
            if (dialogWidth != -10) {
                // Only the width is overridden here and the height wraps the content, so a
                // subclass returning 600 gets a window 600px wide and as tall as its layout.
                window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            window.setGravity(initDialogGravity());
        }
        initData();
    }

    @Override
    public void show() {
 		// Nothing is shown without a Context, or for an Activity that is finishing or destroyed,
 		// so no window is added to a host that is going away.
 		if(mContext == null) {
			return;
		}

		// 如果是 Activity，检查其状态
		if (mContext instanceof Activity) {

			// 如果是 finish 不执行显示
			if (((Activity) mContext).isFinishing()) {
				return;
			}

			// 如果是 destroyed 不执行显示
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// isDestroyed exists only from API 17, so older devices rely on the isFinishing
				// check alone.
				if (((Activity) mContext).isDestroyed()) {
					return;
				}
			}
		}
		super.show();
	}

    @Override
    public void dismiss() {
        if (mContext == null) {
            return;
        }
        // Exceptions from the framework dismiss, such as when the window is no longer attached,
        // are printed instead of reaching the caller.
        try {
            super.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickViewUtil.isFastClick()) {
            return;
        }
        widgetClick(v);
    }
}
