/*
 * Registration screen. initView binds the phone, code, password, confirmation, trade-password and
 * referrer fields, and widgetClick handles close, code request, agreement toggle and submit. A
 * code request hands the trimmed phone number to the VerifyCountdown built in initData; initData
 * also replaces the submit button text with mRegisterMsg when that extra was given. Submitting
 * runs validRegister, which stops at the first failed check with a toast and otherwise posts the
 * form to /front/register. dealRegister then finishes with a toast on success or shows the server
 * message in a dialog, and onDestroy cancels the countdown.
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
import com.bm.frame.view.dialog.CommonDialog;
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

/**
 * @description：注册页面
 */
@Route(path = "/users/UsersRegisterAct")
public class UsersRegisterActivity extends BaseMvpActivity {

    /**
     * Optional label for the submit button, filled from the "RegisterMsg" extra by
     * UsersRegisterActivity$$ARouter$$Autowired. It is package-private so that class in the same
     * package can set it.
     */
    String mRegisterMsg;

    /**
     * 是否同意协议
     */
    private boolean mIsCheckProvision = false;

    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPwd;
    private EditText mEtPwdAgain;
    private EditText mEtTransaction;
    private EditText mEtRecommend;
    private TextView mTvProvision;
    private TextView mTvRegister;

    /**
     * Created in initData and cancelled in onDestroy; it stays null until initData runs.
     */
    private VerifyCountdown mCountdown;
    private TextView mTvGainCode;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(3, 0);
        //设置当前页面背景
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#060E35")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_register_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_users_register_close).setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_users_register_phone);
        mEtCode = findViewById(R.id.et_users_register_code);
        mTvGainCode = findViewById(R.id.tv_users_register_gain);
        mTvGainCode.setOnClickListener(this);
        mEtPwd = findViewById(R.id.et_users_register_pwd);
        mEtPwdAgain = findViewById(R.id.et_users_register_again);
        mEtTransaction = findViewById(R.id.et_users_register_transaction);
        mEtRecommend = findViewById(R.id.et_users_register_recommend);

        mTvProvision = findViewById(R.id.tv_users_register_provision);
        mTvProvision.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_users_register_btn);
        mTvRegister.setOnClickListener(this);
    }

    /**
     * The countdown is built with 180000 ms (180 s) in total and 1000 ms steps, bound to the
     * gain-code view.
     */
    @Override
    protected void initData() {
        //获取验证码初始化，倒计时三分钟
        mCountdown = new VerifyCountdown(mContext, 180000L, 1000L, mTvGainCode);
        // The button text is replaced only when a non-empty message was passed in; otherwise the
        // layout's own label stays.
        if (!TextUtils.isEmpty(mRegisterMsg)) {
            mTvRegister.setText(mRegisterMsg);
        }
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_users_register_close) {
            //关闭
            finish();
        } else if (id == R.id.tv_users_register_gain) {
            // The phone is passed trimmed and may be empty; this screen runs no check before
            // handing it over.
            mCountdown.gainVerificationCodeData(mEtPhone.getText().toString().trim());
        } else if (id == R.id.tv_users_register_provision) {
            int left;
            // The drawable for the new state is chosen before the flag flips: unchecked becomes
            // the check icon, checked becomes the uncheck icon.
            if (!mIsCheckProvision) {
                left = R.drawable.users_register_provision_check;
            } else {
                left = R.drawable.users_register_provision_uncheck;
            }
            mTvProvision.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
            // Only this toggle changes the flag, and validRegister refuses to submit while it is
            // false.
            mIsCheckProvision = !mIsCheckProvision;
        } else if (id == R.id.tv_users_register_btn) {
            //注册
            validRegister();
        }
    }

    /**
     * Checks run in order: agreement accepted, phone, code, password present and at least 6
     * characters, confirmation present and equal, trade password, referrer ID. The first failure
     * shows its toast and returns, so one tap shows at most one message.
     */
    private void validRegister() {
        if (!mIsCheckProvision) {
            SuperToast.init().textNormal("未同意示例应用的服务协议");
            return;
        }

        String value = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("请输入手机号");
            return;
        }

        // value is reused for each following field, so after this line it no longer holds the
        // phone number.
        value = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("请输入验证码");
            return;
        }

        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            SuperToast.init().textNormal("请输入登录密码");
            return;
        }

        if (pwd.length() < 6) {
            SuperToast.init().textNormal("密码不足6位");
            return;
        }

        String pwdConfirm = mEtPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(pwdConfirm)) {
            SuperToast.init().textNormal("请再次输入登录密码");
            return;
        }

        // Both are compared after trimming, so "abc123" and " abc123 " count as the same password.
        if (!pwd.equals(pwdConfirm)) {
            SuperToast.init().textNormal("两次输入的密码不一样");
            return;
        }

        value = mEtTransaction.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("输入您的交易密码");
            return;
        }

        value = mEtRecommend.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("请输入推荐人ID");
            return;
        }

        //请求方法
        showLoadView();
        // value was overwritten by each check, so phone, code, trade password and referrer are
        // read from their fields again, trimmed the same way as when they were checked.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneEmail", mEtPhone.getText().toString().trim());
        params.put("pwd", pwd);
        params.put("code", mEtCode.getText().toString().trim());
        params.put("tradePwd", mEtTransaction.getText().toString().trim());
        params.put("parentName", mEtRecommend.getText().toString().trim());

        HttpUtils.with(this).post()
                .url("/front/register")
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
                        dealRegister(resp);
                    }
                });
    }

    /**
     * 处理注册
     *
     * @param resp 数据对象
     */
    private void dealRegister(BaseResp resp) {
        //取消加载视图
        dismissLoadView();

        // Success does not log the user in here; the toast sends them back to sign in and the
        // screen closes.
        if (resp.isOk()) {
            SuperToast.init().textNormal("注册成功，请去登录");
            finish();
        } else {
            // A failure keeps the form filled in so it can be corrected; the dialog only shows the
            // server message.
            CommonDialog dialog = new CommonDialog(mContext);
            dialog.setTitle(getString(R.string.ttf_alter_msg_hint))
                    .setMessage(resp.getMsg())
                    .setPositiveButton(getString(R.string.ttf_alter_msg_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void doBusiness(Context mContext) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the countdown.
        // Cancelling stops further ticks on the gain-code view once the activity is gone.
        if (mCountdown != null) {
            mCountdown.cancel();
        }
    }

    @Override
    protected void initTitleBar(CommonTitleBar commonTitleBar) {

    }
}
