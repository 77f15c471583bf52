/*
 * Base for portrait MVP screens. onCreate runs a fixed sequence: it registers the activity with
 * AppManager, injects ARouter parameters, sets the layout and binds the presenter through an
 * ActivityMvpProxy. It then calls the subclass hooks initIntentParam, initTitleBar, initView,
 * initData and doBusiness, applying status-bar and window styling between the title bar and the
 * view setup. Styling fields set by subclasses before that point decide the look. onDestroy
 * unbinds the presenter and hands the activity to AppManager. Clicks pass a fast-click filter
 * before reaching widgetClick, and getResources pins the font scale to 1.
 */
package com.bm.library.base.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.library.R;
import com.bm.library.base.mvp.proxy.ActivityMvpProxy;
import com.bm.library.base.mvp.proxy.ActivityMvpProxyImpl;
import com.bm.library.utils.AppManager;
import com.bm.library.utils.FastClickViewUtil;
import com.bm.library.utils.StatusBarUtil2;
import com.bm.library.utils.SystemBarHelper;
import com.bm.library.view.CommonTitleBar;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView, View.OnClickListener {

    protected Context mContext;

    private ActivityMvpProxy mMvpProxy; // Activity 的代理类

    protected CommonTitleBar mCommonTitleBar;

    /**
     * Selects a branch in setStatusBarColor; 4, or any value outside 0 to 7, matches none and
     * leaves the status bar untouched.
     */
    protected int mStatusColorMark = 7; //0 修改显示颜色，1暗色模式,2透明状态栏，3全屏，5全屏顶进状态栏, 6透明暗色模式, 7白色状态栏



    /**
     * Read only by mark 0; mark 7 overwrites it with white.
     */
    protected int mStatusColorValue = Color.parseColor("#0d3759"); //默认颜色值，当mStatusColorMark = 0 ，需要判断setStatusColorMark(0)是否输入颜色

    /**
     * Null means setWindowBackground paints the window white.
     */
    protected Drawable mWindowBackgroundDrawable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getAppManager().addActivity(this);
        ARouter.getInstance().inject(this);
        // Must come before findViewById for the title bar and before any view lookups in the
        // hooks.
        setContentView(getLayoutId());

        mMvpProxy = createMvpProxy();
        // Bound before the hooks run, so they can reach the presenter; mContext is still null
        // while this binding happens.
        mMvpProxy.bindAndCreatePresenter(); // 绑定 View 和 Presenter
        mContext = this;
        /**获取传递的参数*/
        initIntentParam(getIntent());

        /**初始化自定义标题栏  放于setStatusBarColor前*/
        mCommonTitleBar = findViewById(R.id.custom_comment_title_bar);
        // findViewById returns null when the layout has no view with this id, and the hook then
        // receives null.
        initTitleBar(mCommonTitleBar);

        /**设置状态栏颜色*/
        setStatusBarColor();
        /**设置window颜色*/
        setWindowBackground();
        /**初始化view*/
        initView();
        /**初始化数据*/
        initData();
        /**业务操作*/
        doBusiness(this);
    }

    private ActivityMvpProxy createMvpProxy(){
        if(mMvpProxy == null){
            mMvpProxy = new ActivityMvpProxyImpl(this);
        }
        return mMvpProxy;
    }

    /**
     * 设置状态栏颜色，状态栏光暗模式
     *
     * @param statusColorMark 0 修改显示颜色，1暗色模式,2透明状态栏，3全屏，5全屏顶进状态栏, 6透明暗色模式, 7白色状态栏
     * @param statusColorValue 状态栏颜色，为0时不修改
     */
    protected void setStatusColorMark(int statusColorMark, int statusColorValue) {
        // Takes effect only when setStatusBarColor runs afterwards. onCreate calls it right after
        // initTitleBar, so calls made from initIntentParam or initTitleBar apply, and later calls
        // need another setStatusBarColor call.
        mStatusColorMark = statusColorMark;
        // Zero keeps the previous color; for example, setStatusColorMark(0, 0) still paints
        // #0d3759.
        if (statusColorValue != 0) {
            mStatusColorValue = statusColorValue;
        }
    }

    /**
     * 设置Window样式
     * @param drawable
     */
    public final void setWindowBackgroundDrawable(Drawable drawable) {
        // A null drawable is ignored, so once a drawable is set, the white default cannot be
        // restored through this method.
        if (drawable != null) {
            mWindowBackgroundDrawable = drawable;
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected final void setStatusBarColor() {
        if (mStatusColorMark == 0) {
            StatusBarUtil.setColorNoTranslucent(this, mStatusColorValue);
        } else if (mStatusColorMark == 1) {
            SystemBarHelper.setStatusBarDarkMode(this);
        } else if (mStatusColorMark == 2) {// 透明状态栏
            SystemBarHelper.immersiveStatusBar(this, 0);
            StatusBarUtil2.setStatusBarTextColor(this);
        } else if (mStatusColorMark == 3) {// 全屏
            SystemBarHelper.immersiveStatusBar(this, 0);
        } else if (mStatusColorMark == 5) {// 全屏顶进状态栏
            SystemBarHelper.immersiveStatusBar(this, 0);
            // Skipped when the layout has no title bar.
            if (mCommonTitleBar != null)
                SystemBarHelper.setPadding(mContext, mCommonTitleBar);
        } else if (mStatusColorMark == 6) {
            SystemBarHelper.immersiveStatusBar(this, 0);
            StatusBarUtil2.setStatusBarTextColor(this);
            if (mCommonTitleBar != null)
                SystemBarHelper.setPadding(mContext, mCommonTitleBar);
        } else if (mStatusColorMark == 7) {
            // Replaces any color passed to setStatusColorMark, so mark 7 always tints white.
            mStatusColorValue = Color.parseColor("#FFFFFF");
            SystemBarHelper.tintStatusBar(this, mStatusColorValue);
            StatusBarUtil2.setStatusBarTextColor(this);
        }
    }

    /**
     * 设置window颜色
     */
    protected final void setWindowBackground() {
        if (mWindowBackgroundDrawable == null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        } else {
            getWindow().setBackgroundDrawable(mWindowBackgroundDrawable);
        }
    }

    /**
     * 获取传递的参数
     *
     * void initIntentParam(Intent intent)
     *
     * @param intent
     */
    protected abstract void initIntentParam(Intent intent);

    /**
     * 初始化布局id
     *
     * int getLayoutId()
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initTitleBar(CommonTitleBar mCommonTitleBar);

    /**
     * 初始化view
     *
     * void initView()
     */
    protected abstract void initView();

    /**
     * 初始化Data数据
     *
     * initData()
     */
    protected abstract void initData();

    /**
     * void doBusiness(Context mContext)
     *
     * @param mContext
     */
    protected abstract void doBusiness(Context mContext);

    /**
     * 单个view的点击事件
     * void widgetClick(View v)
     * @param v
     */
    protected abstract void widgetClick(View v);


    @Override
    public void onClick(View v) {
        // Clicks that FastClickViewUtil reports as too fast are dropped before widgetClick.
        if (FastClickViewUtil.isFastClick()) {
            return;
        }
        widgetClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The proxy is assigned in onCreate before any hook runs.
        mMvpProxy.unbindPresenter(); // 解绑 View 和 Presenter
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res == null)
            return res;
        // Rewrites the configuration in place: a system font scale of 1.3 becomes 1, so text sizes
        // ignore the user's font setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
