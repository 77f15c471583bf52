/*
 * The charity fund landing screen: it applies the purple status bar and title bar used by the
 * other charity screens and registers five buttons with this activity's click handling.
 * widgetClick opens the apply screen or the letter screen by their router paths; the other three
 * buttons lead nowhere from here.
 */
package com.bm.home.ui.charity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.home.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;

/**
 * 功能描述：公益基金 首页
 *
 */

@Route(path = "/home/HomeCharityMainAct")
public class HomeCharityMainActivity extends BaseMvpActivity {

    /**
     * 处理Intent参数
     */
    @Override
    protected void initIntentParam(Intent intent) {
        // Matches the title bar background set in initTitleBar.
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_charity_main_layout;
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("全民慈善基金")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_charity_main_lib_btn).setOnClickListener(this);
        findViewById(R.id.tv_charity_main_help_btn).setOnClickListener(this);
        findViewById(R.id.tv_charity_main_fund_btn).setOnClickListener(this);
        findViewById(R.id.tv_charity_main_apply_btn).setOnClickListener(this);
        findViewById(R.id.tv_charity_main_letter_btn).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        // Taps on the lib, help and fund buttons fail this check, so only the apply and letter ids
        // reach the routing below.
        if (id != R.id.tv_charity_main_lib_btn && id != R.id.tv_charity_main_help_btn
                && id != R.id.tv_charity_main_fund_btn) {
            if (id == R.id.tv_charity_main_apply_btn) {
                // This path is the one declared in @Route on HomeCharityApplyActivity.
                ARouteUtils.startActivity("/home/HomeCharityApplyAct");
            } else if (id == R.id.tv_charity_main_letter_btn) {
                // This path is the one declared in @Route on HomeCharityLetterActivity.
                ARouteUtils.startActivity("/home/HomeCharityLetterAct");
            }
        }
    }
}
