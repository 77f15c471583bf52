/*
 * Screen that only displays a balance passed in its starting intent. initIntentParam stores the
 * extra and sets the window look, initView finds the text view, and initData writes the value as
 * large coloured HTML above a label. It makes no request and handles no clicks, so the shown value
 * is exactly what the caller passed.
 */
package com.bm.users.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;

/**
 * 钱包余额: shows the balance the users tab hands in under "UsersWalletBalance".
 */
@Route(path = "/users/UsersWalletBalanceAct")
public class UsersWalletBalanceActivity extends BaseMvpActivity {

    private String mBalance;
    private TextView mTvBalance;

    @Override
    protected void initIntentParam(Intent intent) {
        mBalance = intent.getStringExtra("UsersWalletBalance");
        setStatusColorMark(5, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F6F6F6")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_wallet_balance_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("钱包")
                .setTitleBarBg(Color.TRANSPARENT)
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mTvBalance = findViewById(R.id.tv_users_wallet_value_text);
    }

    @Override
    protected void initData() {
        // A missing or empty value is shown as "0".
        if (TextUtils.isEmpty(mBalance)) {
            mBalance = "0";
        }
        // Uses mTvBalance from initView, so it must run after that. The three nested big tags
        // enlarge only the coloured amount, and the two breaks put the label on its own line below
        // it.
        mTvBalance.setText(AppCommonUtil.fromHtml("<big><big><big>" + AppCommonUtil.setHtmlColor("#F5A623", mBalance) +
                "</big></big></big><br/><br/>钱包余额"));
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void doBusiness(Context mContext) {
    }
}
