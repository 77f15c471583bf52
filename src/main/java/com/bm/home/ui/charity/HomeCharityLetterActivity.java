/*
 * A letter-writing screen using the same purple status bar, light window background and title bar
 * as the other charity screens. It binds one text field and sends the submit view's clicks to
 * widgetClick, which shows a dialog with the text "参与成功".
 */
package com.bm.home.ui.charity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.home.R;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;

/**
 * 功能描述：公益写信页
 *
 */

@Route(path = "/home/HomeCharityLetterAct")
public class HomeCharityLetterActivity extends BaseMvpActivity {
    private EditText mEtContentText;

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
        return R.layout.home_activity_charity_letter_layout;
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("信")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mEtContentText = findViewById(R.id.et_charity_write_content_text);

        // The activity is the listener; widgetClick picks out this view by its id.
        findViewById(R.id.tv_charity_write_content_submit).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_charity_write_content_submit) {
            // A tap only shows the dialog; the text in the field is not read on this path.
            TtfSuccessDialog dialog = new TtfSuccessDialog();
            dialog.setHintText("参与成功");
            dialog.show(this);
        }
    }

    /**
     * 提交内容
     */
    private void submitContent() {
    }
}
