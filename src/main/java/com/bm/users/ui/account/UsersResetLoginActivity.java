/*
 * Change-login-password screen. initTitleBar styles the title bar, initView binds the old, new and
 * confirmation fields, and the submit button leads through widgetClick to validCommitPwd. That
 * method checks the input and posts it to /front/user/changePwd. The callback toasts the server
 * message, finishes on success, and opens the login screen when the message passes
 * AppCommonUtil.isContainLoginText.
 */
package com.bm.users.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

import java.util.HashMap;
import java.util.Map;

/**
 * @description：修改登录密码
 */
@Route(path = "/users/UsersResetLoginAct")
public class UsersResetLoginActivity extends BaseMvpActivity {

    private EditText mEtPwdOlder;
    private EditText mEtPwdNew;
    private EditText mEtPwdAgain;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_reset_login_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar commonTitleBar) {
        commonTitleBar.setTitleText("修改登录密码")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mEtPwdOlder = findViewById(R.id.et_users_reset_login_older);
        mEtPwdNew = findViewById(R.id.et_users_reset_login_new);
        mEtPwdAgain = findViewById(R.id.et_users_reset_login_again);

        findViewById(R.id.tv_users_reset_login_summit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_users_reset_login_summit) {
            //修改密码
            validCommitPwd();
        }
    }

    /**
     * @description 验证修改密码
     */
    private void validCommitPwd() {
        // Checks stop at the first failure: old password present, new password present and at
        // least 6 characters, confirmation present and equal. The old password has no length rule.
        String value = mEtPwdOlder.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("输入你的旧密码");
            return;
        }

        value = mEtPwdNew.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("输入你的新密码");
            return;
        }

        if (value.length() < 6) {
            SuperToast.init().textNormal("密码不足6位");
            return;
        }

        // The new password is kept here because value is reused next for the confirmation.
        String newPwd = value;
        value = mEtPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("确认你的新密码");
            return;
        }

        if (!newPwd.equals(value)) {
            SuperToast.init().textNormal("两次输入的密码不一样");
            return;
        }

        //提交重置密码
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The old password is read from its field again because value was overwritten. reNewPwd
        // gets the confirmation, which equals newPwd at this point.
        params.put("oldPwd", mEtPwdOlder.getText().toString().trim());
        params.put("newPwd", newPwd);
        params.put("reNewPwd", value);

        HttpUtils.with(UsersResetLoginActivity.this).post()
                .url("/front/user/changePwd")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp>() {

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        //取消加载视图
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp resp) {
                        // The toast shows the server message whatever the outcome; only an OK
                        // response closes the screen.
                        dismissLoadView();
                        SuperToast.init().textNormal(resp.getMsg());
                        if (resp.isOk()) {
                            finish();
                        }

                        //重新登录，再进行操作
                        if (AppCommonUtil.isContainLoginText(resp.getMsg())) {
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });

    }


    @Override
    protected void doBusiness(Context mContext) {
    }


}
