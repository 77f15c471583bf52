/*
 * Shows a read-only application explanation report. The title and content come from the exp_title
 * and exp_content fields, which are filled from intent extras, and the screen has no input or
 * network calls. Its layout only binds two text views and fills them in initData.
 */
package com.bm.caring.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;

@Route(path = "/caring/CaringViewDetailsExplain")
public class CaringDetailsExplainActivity extends BaseMvpActivity {


    private TextView tv_caring_details_explain_title;
    private TextView tv_caring_details_explain_content;

    // Filled from the intent extra "caring_exp_title"
    String exp_title;

    // Filled from the intent extra "caring_exp_content"
    String exp_content;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(Color.TRANSPARENT, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_details_explain_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar entity) {
        entity.setTitleText("申请说明").setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        tv_caring_details_explain_title = findViewById(R.id.tv_caring_details_explain_title);
        tv_caring_details_explain_content = findViewById(R.id.tv_caring_details_explain_content);
    }

    @Override
    protected void initData() {
        // The fields are read as they are when initData runs, so they must already hold the
        // extras. The displayed heading is the passed title followed by a fixed report suffix.
        tv_caring_details_explain_title.setText(exp_title + "申请求助报告");
        tv_caring_details_explain_content.setText(exp_content);
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * No views in this screen register this activity as their click listener, so there is nothing
     * to handle here.
     */
    @Override
    protected void widgetClick(View view) {

    }
}
