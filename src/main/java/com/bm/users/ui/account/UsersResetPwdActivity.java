/*
 * Lets a user reset the login password by phone. The screen collects a phone number, a
 * verification code and the new password twice, checks them locally, and posts them to
 * /front/user/findLoginPwd. The code button hands the trimmed phone text to a VerifyCountdown
 * built in initData, and onDestroy cancels that countdown when the screen goes away. Clicks on the
 * close, code and submit views all arrive in widgetClick, which picks the action by view id.
 */
package com.bm.users.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.common.VerifyCountdown;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/users/UsersResetPwdAct")
public class UsersResetPwdActivity extends BaseMvpActivity {
    private EditText mEtPhone, mEtCode, mEtPwd, mEtPwdAgain;
    private VerifyCountdown mCountdown;
    private TextView mTvGainCode;
    @Override
    protected void initIntentParam(Intent mIntent) {
        setStatusColorMark(3, 0);
        // Paints the window background with a fixed color. initTitleBar stays empty because the
        // layout has its own close view, and clicking it finishes the screen.
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#060E35")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_reset_pwd;
    }

    @Override
    protected void initTitleBar(CommonTitleBar mTitleBar) {

    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_users_reset_pwd_close).setOnClickListener(this);

        mEtPhone = findViewById(R.id.et_users_reset_pwd_phone);
        mEtCode = findViewById(R.id.et_users_reset_pwd_code);
        mTvGainCode = findViewById(R.id.tv_users_reset_pwd_gain);
        mTvGainCode.setOnClickListener(this);
        mEtPwd = findViewById(R.id.et_users_reset_pwd_new);
        mEtPwdAgain = findViewById(R.id.et_users_reset_pwd_again);
        findViewById(R.id.tv_users_reset_pwd_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The countdown is built with mTvGainCode, so initView must already have bound that view.
        // A click on the code button before this runs would find mCountdown null.
        mCountdown = new VerifyCountdown(mContext, 180000, 1000, mTvGainCode);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_users_reset_pwd_close) {
            finish();
        } else if (id == R.id.tv_users_reset_pwd_gain) {
            // The phone text is passed trimmed, with no empty check of its own here.
            mCountdown.gainVerificationCodeData(mEtPhone.getText().toString().trim());
        } else if (id == R.id.tv_users_reset_pwd_btn) {
            validNewPwd();
        }
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure with a single toast. A
     * form with both an empty code and a short password therefore reports only the code. All four
     * values are trimmed first, so a new password of "12345 " becomes five characters and fails
     * the length check.
     */
    private void validNewPwd() {
        String account = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            SuperToast.init().textNormal("请输入手机号");
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SuperToast.init().textNormal("请输入验证码");
            return;
        }
        String newPwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            SuperToast.init().textNormal("请输入新密码");
            return;
        }
        if (newPwd.length()<6) {
            SuperToast.init().textNormal("密码不足6位");
            return;
        }
        String reNewPwd = mEtPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(reNewPwd)) {
            SuperToast.init().textNormal("请再次输入新密码");
            return;
        }
        // Both entries are compared after trimming, so "abc123" and "abc123 " count as equal.
        if (!newPwd.equals(reNewPwd)) {
            SuperToast.init().textNormal("两次输入的密码不一样");
            return;
        }
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", account);
        params.put("newPwd", newPwd);
        // The code is read from its field again; nothing between the check and here edits it, so
        // it matches the validated value.
        params.put("code", mEtCode.getText().toString().trim());
        HttpUtils.with(this).post()
                .url("/front/user/findLoginPwd")
                .addParams(params).execute(new EngineOtherCallBack<BaseResp>() {
            @Override
            public void onError(Exception e) {
                // The base callback's own error handling runs first, then the loading view shown
                // above is removed.
                super.onError(e);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp response) {
                dismissLoadView();
                // The server message is shown whatever the outcome, but the screen closes only
                // when isOk is true.
                SuperToast.init().textNormal(response.getMsg());
                if (response.isOk()) {
                    finish();
                }
                // This check runs even after finish, so a reply whose message contains login text
                // also opens the login screen.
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
        // The guard covers a destroy that happens before initData created the countdown. The field
        // is cleared after cancel so it is not used again.
        if (mCountdown!=null) {
            mCountdown.cancel();
            mCountdown = null;
        }
    }
}
