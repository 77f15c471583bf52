/*
 * Full-screen notice page that shows one notice as HTML-formatted text. The text arrives only
 * through mNoticeText, which the generated ARouter injector fills from the "HomeNoticeDetailsText"
 * extra. The base activity's hooks set a dark window background and a matching title bar, and
 * initView renders the text. initData, doBusiness and widgetClick are empty, so the page loads
 * nothing itself and reacts to no clicks.
 */
package com.bm.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.CommonTitleBar;

@Route(path = "/home/HomeNoticeDetailsAct")
public class HomeNoticeDetailsActivity extends BaseMvpActivity {
    // Injected from the "HomeNoticeDetailsText" intent extra
    String mNoticeText;



    @Override
    protected void initIntentParam(Intent mIntent) {
        setStatusColorMark(5, 0);
        // The window background uses the same dark colour as the title bar in initTitleBar, so the
        // bar and the area below it match.
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#060E35")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_notice_details_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("公告")
                .setTitleBarBg("#060E35")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }
    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        // Logs the raw notice text before rendering, which helps when the extra is missing or its
        // HTML looks wrong.
        LogUtil.e("HomeNoticeWebUrl","->"+mNoticeText);

        TextView tvHomeNoticeDetailsText = findViewById(R.id.tv_home_notice_details_text);
        // The notice is parsed as HTML through AppCommonUtil.fromHtml, so markup in the extra is
        // rendered rather than shown literally.
        tvHomeNoticeDetailsText.setText(AppCommonUtil.fromHtml(mNoticeText));

    }

    @Override
    protected void doBusiness(Context mContext) {

    }


    @Override
    protected void widgetClick(View v) {
    }
}
