/*
 * Changes the trade password through a phone verification code. The phone field is prefilled from
 * the saved account, the code button drives a VerifyCountdown, and submit validates the form
 * before posting to /front/user/changeTradePwd. Validation stops at the first problem with a
 * toast. A server reply always shows its message, closes the screen when it is ok, and opens login
 * when the message contains login text. onDestroy cancels the countdown created in initData.
 */
package com.bm.users.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.common.VerifyCountdown;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/users/UsersResetTradeAct")
public class UsersResetTradeActivity extends BaseMvpActivity {
    private EditText mEtPhone, mEtCode, mEtPwdNew, mEtPwdAgain;
    private TextView mTvGain;
    private VerifyCountdown mCountdown;
    @Override
    protected void initIntentParam(Intent mIntent) {
        // The window background is left as it is, and a colored title bar is set up in
        // initTitleBar instead.
        setStatusColorMark(5, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_reset_trade_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar mTitlebar) {
        mTitlebar.setTitleText("修改交易密码").setTitleBarBg("#270DB8").setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_users_reset_trade_phone);
        mEtCode = findViewById(R.id.et_users_reset_trade_code);
        mTvGain = findViewById(R.id.tv_users_reset_trade_gain);
        mTvGain.setOnClickListener(this);
        mEtPwdNew = findViewById(R.id.et_users_reset_trade_new);
        mEtPwdAgain = findViewById(R.id.et_users_reset_trade_again);
        findViewById(R.id.tv_users_reset_trade_summit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Built with mTvGain, so initView must already have bound that view; the same 180000 and
        // 1000 values are used on the login-password screen.
        mCountdown = new VerifyCountdown(mContext, 180000, 1000, mTvGain);
        // A saved account fills and locks the phone field. When nothing is saved, the "" default
        // leaves the field empty and editable.
        String phone = SpUtils.getInstance().getString("AppUserAccount", "");
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(false);
        }
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_users_reset_trade_gain) {
            // Sends whatever the phone field holds, prefilled or typed, after trimming.
            mCountdown.gainVerificationCodeData(mEtPhone.getText().toString().trim());
        } else if (v.getId() == R.id.tv_users_reset_trade_summit) {
            validNewPwd();
        }
    }
    /**
     * Phone, code, new password and its repeat are checked in that order, each one trimmed first,
     * and the first failure shows one toast and returns. The phone is required here although the
     * request below does not carry it; only the code request uses it.
     */
    private void validNewPwd() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SuperToast.init().textNormal("输入你的手机号");
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SuperToast.init().textNormal("输入短信验证码");
            return;
        }
        String newPwd = mEtPwdNew.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            SuperToast.init().textNormal("输入新的交易密码");
            return;
        }
        // Length is measured after trimming, so " 12345" counts as five characters and is
        // rejected.
        if (newPwd.length()<6) {
            SuperToast.init().textNormal("密码不足6位");
            return;
        }
        String reNewPwd = mEtPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(reNewPwd)) {
            SuperToast.init().textNormal("再次输入新的交易密码");
            return;
        }
        if (!newPwd.equals(reNewPwd)) {
            SuperToast.init().textNormal("两次输入的密码不一样");
            return;
        }
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The body holds the new password, the code and the repeat; by the check above, the repeat
        // always equals the new password.
        params.put("newTradePassword", newPwd);
        params.put("code", mEtCode.getText().toString().trim());
        params.put("reNewTradePassword", reNewPwd);

        HttpUtils.with(this).post()
                .url("/front/user/changeTradePwd")
                .addParams(params).execute(new EngineOtherCallBack<BaseResp>() {
            @Override
            public void onError(Exception e) {
                // The base callback handles the exception first, then the loading view is
                // dismissed.
                super.onError(e);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp response) {
                dismissLoadView();
                SuperToast.init().textNormal(response.getMsg());
                if (response.isOk()) {
                    finish();
                }
                // Checked separately from isOk, so a failed reply that mentions login still sends
                // the user to sign in.
                if (AppCommonUtil.isContainLoginText(response.getMsg())) {
                    ARouteUtils.startLoginActivity();
                }
            }
        });
    }
    @Override
    protected void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers destruction before initData ran; nulling the field drops the countdown
        // reference.
        if (mCountdown!=null) {
            mCountdown.cancel();
            mCountdown = null;
        }
    }
}
