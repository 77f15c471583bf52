/*
 * Security center menu: two rows open the login-password and trade-password screens by route path,
 * and a third logs the user out and restarts at the main screen.
 */
package com.bm.users.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.utils.AppManager;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;

/**
 * @describe： 安全中心
 */
@Route(path = "/users/UsersSafeCeterAct")
public class UsersSafeCenterActivity extends BaseMvpActivity {
    @Override
    protected void initIntentParam(Intent mIntent) {
        // Uses the same status-bar setting as the trade-password screen.
        setStatusColorMark(5, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_safe_center_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar mTitlebar) {
        mTitlebar.setTitleText("安全中心").setTitleBarBg("#270DB8").setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_users_safe_center_login).setOnClickListener(this);
        findViewById(R.id.tv_users_safe_center_trade).setOnClickListener(this);
        findViewById(R.id.tv_users_safe_center_out).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void widgetClick(View v) {
        // Each row is told apart by view id; the two password rows only navigate and keep this
        // screen open underneath.
        int id = v.getId();
        if (id == R.id.tv_users_safe_center_login) {
            ARouteUtils.startActivity("/users/UsersResetLoginAct");
        } else if (id == R.id.tv_users_safe_center_trade) {
            ARouteUtils.startActivity("/users/UsersResetTradeAct");
        } else if (id == R.id.tv_users_safe_center_out) {
            // Logout saves an empty string as the token first. It then closes the activities
            // AppManager tracks and starts the main screen from this one, so the user lands on
            // main with no token stored.
            SpUtils.getInstance().save("AppUserToken", "");
            AppManager.getAppManager().finishAllActivity();
            ARouteUtils.startMainActivity(this);
        }
    }

    @Override
    protected void doBusiness(Context mContext) {

    }
}
