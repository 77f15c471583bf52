/*
 * Placeholder screen for the suggestion box. It is reachable at route "/home/HomeAdviceMainAct"
 * and inflates its own layout. It only sets a light window background and a title bar with the
 * same colour. Every data, view and click hook is empty.
 */
package com.bm.home.ui.advice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.home.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;

/**
 * 意见箱
 */

@Route(path = "/home/HomeAdviceMainAct")
public class HomeAdviceMainActivity extends BaseMvpActivity {

    @Override
    protected void initIntentParam(Intent mIntent) {
        setStatusColorMark(6, 0);
        // The window background is the same light colour as the title bar background set in
        // initTitleBar, so the bar blends into the page.
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_advice_main_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("意见箱")
                .setTitleBarBg("#F8F9FC");
    }

    @Override
    protected void doBusiness(Context mContext) {

    }


    @Override
    protected void initData() {

    }


    /**
     * Nothing is looked up from the layout here, so its views keep whatever the XML defines.
     */
    @Override
    protected void initView() {


    }


    @Override
    protected void widgetClick(View v) {
    }
}
