/*
 * Repeats the portrait MVP base of BaseMvpActivity, with the same onCreate sequence, styling
 * fields, fast-click filter, font-scale pinning and teardown, and adds a runtime permission flow.
 * performRequestPermissions stores one request code and one listener, then checks the permissions.
 * It either reports success at once, asks the system, or first shows a rationale dialog whose
 * buttons lead to the system request or to a denial. onRequestPermissionsResult then reports
 * granted or denied to the stored listener, but only for the matching code.
 */
package com.bm.library.base.mvp.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.library.R;
import com.bm.library.base.mvp.proxy.ActivityMvpProxy;
import com.bm.library.base.mvp.proxy.ActivityMvpProxyImpl;
import com.bm.library.utils.AppManager;
import com.bm.library.utils.FastClickViewUtil;
import com.bm.library.utils.LogUtil;
import com.bm.library.utils.StatusBarUtil2;
import com.bm.library.utils.SystemBarHelper;
import com.bm.library.view.CommonTitleBar;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseMvpAuthorityActivity<P extends BasePresenter> extends BaseActivity implements BaseView, View.OnClickListener {

    protected Context mContext;

    private ActivityMvpProxy mMvpProxy; // Activity 的代理类

    protected CommonTitleBar mCommonTitleBar;

    /**
     * Read by setStatusBarColor during onCreate; 4, and values outside 0 to 7, match no branch.
     */
    protected int mStatusColorMark = 7; //0 修改显示颜色，1暗色模式,2透明状态栏，3全屏，5全屏顶进状态栏, 6透明暗色模式, 7白色状态栏

    /**
     * Read only by mark 0; mark 7 replaces it with white.
     */
    protected int mStatusColorValue = Color.parseColor("#0d3759"); //默认颜色值，当mStatusColorMark = 0 ，需要判断setStatusColorMark(0)是否输入颜色

    protected Drawable mWindowBackgroundDrawable = null;

    /**
     * Only the latest request's code is kept, so results that arrive for an earlier code are
     * ignored by onRequestPermissionsResult.
     */
    private int mRequestCode;
    /**
     * One listener slot shared by every request, so a new request replaces the previous listener.
     */
    private PermissionsResultListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppManager.getAppManager().addActivity(this);
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());

        mMvpProxy = createMvpProxy();
        // Bound before the hooks run, so they can reach the presenter; mContext is assigned only
        // after this.
        mMvpProxy.bindAndCreatePresenter(); // 绑定 View 和 Presenter
        mContext = this;
        /**获取传递的参数*/
        initIntentParam(getIntent());

        /**初始化自定义标题栏  放于setStatusBarColor前*/
        mCommonTitleBar = findViewById(R.id.custom_comment_title_bar);
        // Receives null when the layout lacks the title bar id; status modes 5 and 6 then skip
        // their padding step.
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
        // Read only when setStatusBarColor runs, which onCreate does right after initTitleBar;
        // later calls need another setStatusBarColor call.
        mStatusColorMark = statusColorMark;
        if (statusColorValue != 0) {
            mStatusColorValue = statusColorValue;
        }
    }

    /**
     * 设置Window样式
     * @param drawable
     */
    public void setWindowBackgroundDrawable(Drawable drawable) {
        // Null is ignored. The drawable applies only if it is set before setWindowBackground runs
        // in onCreate, for example from initTitleBar.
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
            if (mCommonTitleBar != null)
                SystemBarHelper.setPadding(mContext, mCommonTitleBar);
        } else if (mStatusColorMark == 6) {
            SystemBarHelper.immersiveStatusBar(this, 0);
            StatusBarUtil2.setStatusBarTextColor(this);
            if (mCommonTitleBar != null)
                SystemBarHelper.setPadding(mContext, mCommonTitleBar);
        } else if (mStatusColorMark == 7) {
            // Overwrites any color passed in, so mark 7 always tints white.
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
        // Too-fast clicks are dropped before they reach widgetClick.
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
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the presenter bound in onCreate, then passes the activity to
        // AppManager.finishActivity.
        mMvpProxy.unbindPresenter(); // 解绑 View 和 Presenter
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res == null)
            return res;
        // Rewrites the configuration in place: a system font scale of 1.3 becomes 1, so text
        // ignores the user's font size setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 申请权限回调
     */
    public interface PermissionsResultListener {
        /**
         * 同意权限
         */
        void onPermissionGranted();
        /**
         * 拒绝权限
         */
        void onPermissionDenied();
    }

    /**
     * 申请指定的权限
     * @param message       提示信息
     * @param permissions   权限组（要申请的权限）
     * @param requestCode   请求code，用于回调的判断（onRequestPermissionsResult）
     * @param listener      申请权限结果的回调监听（PermissionResultListener）
     */
    protected void performRequestPermissions(String message, String[] permissions, int requestCode, PermissionsResultListener listener) {

        // Null or empty input returns without calling the listener and without changing the stored
        // code or listener.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Stored before any branch, so the result callback and the rationale dialog's cancel
        // button can reach them.
        mRequestCode = requestCode;
        mListener = listener;

        // Runtime permissions exist only from API 23; below that, success is reported at once
        // without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // True when at least one permission is not yet granted. For example, with camera
            // granted and storage missing, the whole array is still requested.
            if (checkEachSelfPermission(permissions)) {// 有权限没有通过，需要申请
                requestEachPermissions(message, permissions, requestCode);
            } else {
                // 说明所有的权限都已经通过了，直接执行操作
                if (mListener != null) {
                    mListener.onPermissionGranted();
                }
            }
        } else {
            // API < 23 可以直接进行操作
            if (mListener != null) {
                mListener.onPermissionGranted();
            }
        }
    }

    /**
     * Chooses between explaining first and asking the system directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestEachPermissions(String message, String[] permissions, int requestCode) {
        //进入到这里代表没有允许我们该权限，我们可以把why告诉用户为什么我们要这个权限
        if (shouldShowRequestPermissionRationale(permissions)) {
            LogUtil.e("requestPermissionsTag", "12");
            showRationaleDialog(message, permissions, requestCode);
        } else {
            LogUtil.e("requestPermissionsTag", "13");
            // The answer arrives later in onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * 显示申请权限的说明对话框
     * @param message
     * @param permissions
     * @param requestCode
     */
    private void showRationaleDialog(String message, final String[] permissions, final int requestCode) {
        // Non-cancelable, so the dialog closes only through one of its two buttons. Confirm starts
        // the system request; cancel reports a denial without asking the system.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确认，弹出系统原生权限申请框
                        ActivityCompat.requestPermissions(BaseMvpAuthorityActivity.this, permissions, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onPermissionDenied();
                        }
                    }
                })
                .setCancelable(false)
                .show();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permisson : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permisson)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkEachSelfPermission(String[] permissions) {// 循环判断所有的权限是否通过
        for (String permisson : permissions) {
            if (ContextCompat.checkSelfPermission(this, permisson) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("requestPermissionsTag", "14->" + requestCode);
        // Results for any other code, such as an earlier request that was replaced, are ignored
        // here.
        if (requestCode == mRequestCode) {
            // Every entry must be granted; a single denial reports onPermissionDenied for the
            // whole set.
            if (checkEachPermissionsGranted(grantResults)) { // 通过
                LogUtil.e("requestPermissionsTag", "15");
                if (mListener != null) {
                    mListener.onPermissionGranted();
                }
            } else {
                LogUtil.e("requestPermissionsTag", "16");
                if (mListener != null) {
                    mListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * An empty array (the request was interrupted) counts as not granted.
     */
    private boolean checkEachPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // For example, {GRANTED, DENIED} returns false at the second entry, while {GRANTED,
            // GRANTED} returns true.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }




}
