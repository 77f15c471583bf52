/*
 * Login screen. initView binds the phone and password fields and makes this activity the click
 * listener for the close, show/hide, forget-password, login and register controls, and widgetClick
 * tells them apart by view id. initData prefills the last saved account, and the login button runs
 * validLogin, which checks the input and posts it to /front/loginNV. The response goes to
 * dealLogin. On success it saves token, account and invite code in SpUtils, may forward to the
 * route in mLoginPath, reports RESULT_OK, broadcasts the login and finishes. On failure it shows
 * the server message in a dialog. mIsPwdHidden records whether the password field masks its text.
 */
package com.bm.users.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.BroadcastUpdateInfo;
import com.bm.frame.view.dialog.CommonDialog;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.AppManager;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.account.bean.UsersLoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：登陆页面
 */
@Route(path = "/users/UsersLoginAct")
public class UsersLoginActivity extends BaseMvpActivity {

    /**
     * 密码是否隐藏
     */
    private boolean mIsPwdHidden = true;

    private EditText mEtPhone;
    private EditText mEtPwd;
    private TextView mTvShow;

    /**
     * Route to open after a successful login, set from the "LoginJumpPath" extra by
     * UsersLoginActivity$$ARouter$$Autowired; it is public so that class can assign it. When it is
     * null or empty, a successful login only closes this screen.
     */
    public String mLoginPath;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(3, 0);
        //设置当前页面背景
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#060E35")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_login_layout;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_users_login_close).setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_users_login_phone);
        mEtPwd = findViewById(R.id.et_users_login_pwd);
        mTvShow = findViewById(R.id.tv_users_login_pwd_show);
        mTvShow.setOnClickListener(this);

        findViewById(R.id.tv_users_login_pwd_forget).setOnClickListener(this);
        findViewById(R.id.tv_users_login_btn).setOnClickListener(this);

        TextView tvRegister = findViewById(R.id.tv_users_login_register);
        tvRegister.setOnClickListener(this);
        // Only the prompt is wrapped in the grey #878889, so "注册" keeps the view's own text colour
        // and stands out as the link.
        tvRegister.setText(AppCommonUtil.fromHtml(AppCommonUtil.setHtmlColor("#878889", "还没有账号？") + "注册"));
    }

    @Override
    protected void initData() {
        //将开机进入页面销毁
        AppManager.getAppManager().finishActivity("SplashActivity");

        // Prefills the phone field with the account that dealLogin stored after the last
        // successful login. The default "" fails the isEmpty check, so nothing is written on first
        // use.
        String account = SpUtils.getInstance().getString("AppUserAccount", "");
        if (!TextUtils.isEmpty(account)) {
            mEtPhone.setText(account);
            // Moves the cursor to the end, for example after all 11 characters of an 11-digit
            // number, so typing continues from there.
            mEtPhone.setSelection(account.length());
        }
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_users_login_close) {
            //关闭
            finish();
        } else if (id == R.id.tv_users_login_pwd_show) {
            //密码可见
            String value = mEtPwd.getText().toString().trim();
            // An empty or all-space password ignores the tap, so the flag and the icon both stay
            // as they were.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            // While masked, switch to plain display and set the hidden-eye icon; otherwise mask
            // again and set the show-eye icon.
            if (mIsPwdHidden) {
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mTvShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.users_login_pwd_hidden_img, 0);
            } else {
                mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mTvShow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.users_login_pwd_show_img, 0);
            }
            // The flag is flipped only after the view change, so it always matches the
            // transformation now applied.
            mIsPwdHidden = !mIsPwdHidden;
            // Places the cursor at the trimmed text length, which is the end of the entry when it
            // has no surrounding spaces.
            mEtPwd.setSelection(value.length());
        } else if (id == R.id.tv_users_login_register) {
            //注册跳转
            ARouteUtils.startActivity("/users/UsersRegisterAct");
        } else if (id == R.id.tv_users_login_pwd_forget) {
            //忘记密码
            ARouteUtils.startActivity("/users/UsersResetPwdAct");
        } else if (id == R.id.tv_users_login_btn) {
            //验证登录
            validLogin();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: phone present, password
     * present, password at least 6 characters. Values are trimmed, so "  12345 " counts as 5
     * characters and is rejected.
     */
    private void validLogin() {
        String value = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            SuperToast.init().textNormal("请输入手机号");
            return;
        }

        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            SuperToast.init().textNormal("请输入密码");
            return;
        }

        if (pwd.length() < 6) {
            SuperToast.init().textNormal("密码不足6位");
            return;
        }

        //请求登录
        showLoadView();
        // The loading view shown above is dismissed in onError or at the start of dealLogin, so
        // every finished request clears it. The trimmed phone goes out as "name" and the trimmed
        // password as "password".
        Map<String, Object> params = new HashMap<>();
        params.put("name", value);
        params.put("password", pwd);

        HttpUtils.with(this).post()
                .url("/front/loginNV")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<UsersLoginBean>>() {

                    @Override
                    public void onError(Exception e) {
                        // The base callback's onError still runs first, then the loading view is
                        // dismissed so the user can try again.
                        super.onError(e);
                        //取消加载视图
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersLoginBean> resp) {
                        dealLogin(resp);
                    }
                });
    }

    /**
     * 处理登录信息
     *
     * @param resp 数据对象
     */
    private void dealLogin(BaseResp<UsersLoginBean> resp) {
        //取消加载视图
        dismissLoadView();

        // On a success response with no body, the login still completes; only the three saves are
        // skipped.
        if (resp.isOk()) {
            //获取相关参数信息
            UsersLoginBean loginBean = resp.getObj();
            // The account saved here is what initData prefills on the next visit to this screen.
            if (loginBean != null) {
                //保存token
                SpUtils.getInstance().save("AppUserToken", loginBean.getToken());
                //保存当前登录账号
                SpUtils.getInstance().save("AppUserAccount", loginBean.getName());
                //保存当前邀请码
                SpUtils.getInstance().save("AppUserInvite", loginBean.getInviteCode());
            }

            if (!TextUtils.isEmpty(mLoginPath)) {
                // Forwards this screen's own Intent extras to the destination, so arguments given
                // when opening login reach the page at mLoginPath.
                ARouter.getInstance().build(mLoginPath).with(getIntent().getExtras()).navigation();
            }
            // An empty Intent with RESULT_OK lets a caller that started this screen for a result
            // see that login succeeded.
            setResult(Activity.RESULT_OK, new Intent());
            BroadcastUpdateInfo.getInstance().updateLoginSuccessDate();
            BroadcastUpdateInfo.getInstance().postToMainActivity();

            //销毁当前页面
            finish();
        } else {
            // A non-OK response keeps the user on this screen with the fields intact; the dialog
            // shows the server message and its button only dismisses it.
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
    protected void initTitleBar(CommonTitleBar commonTitleBar) {

    }
}
