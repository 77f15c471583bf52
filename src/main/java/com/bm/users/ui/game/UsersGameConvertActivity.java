/*
 * Transfers an amount from the user to another account. On start it loads and shows the
 * transferable balance. The code button asks VerifyCountdown to send a code to the saved phone
 * number, and confirm checks four inputs and posts the transfer. The screen closes on success, and
 * on a login-text error it sends the user to login. The counterpart account may be pre-filled from
 * the router extra, and the title bar's right menu opens the transfer history.
 */
package com.bm.users.ui.game;

import android.app.Activity;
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
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.DecimalCalculate;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.box.bean.UsersBoxMoneyBean;
import com.bm.users.ui.common.VerifyCountdown;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:游戏账户转账
 */

@Route(path = "/users/UsersGameConvertAct")
public class UsersGameConvertActivity extends BaseMvpActivity {

    private TextView mTvCount;
    private TextView mTvExpense;

    private EditText mEtAccount;
    private EditText mEtNumber;
    private EditText mEtCode;
    private TextView mTvGain;
    private EditText mEtPwd;

    private VerifyCountdown mCountdown;

    /**
     * Package-private so the ARouter injector in this package can write it from the
     * "UsersGameAccount" extra. If it is null or empty, the account field is left blank.
     */
    String mConvertAccount;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F1F1F1")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_game_convert_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("互转").setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF").setTitleBackIcon(R.drawable.title_bar_black_white)
                .setMenuRightText("转账明细").setMenuRightColor("#FFFFFF")
                .setMenuRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouteUtils.startActivity("/users/UsersGameBillAct");
                    }
                });
    }

    @Override
    protected void initView() {
        mTvCount = findViewById(R.id.tv_users_convert_box_count);
        mTvExpense = findViewById(R.id.tv_users_convert_box_expense);

        mEtAccount = findViewById(R.id.et_users_game_convert_account);
        mEtNumber = findViewById(R.id.et_users_game_convert_number);
        mEtCode = findViewById(R.id.et_users_game_convert_code);
        mTvGain = findViewById(R.id.tv_users_game_convert_gain);
        mTvGain.setOnClickListener(this);

        mEtPwd = findViewById(R.id.et_users_game_convert_pwd);
        findViewById(R.id.tv_users_game_convert_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mConvertAccount)) {
            mEtAccount.setText(mConvertAccount);
        }

        // The countdown runs for 180000 ms in 1000 ms ticks, that is 180 ticks over three minutes,
        // and drives the mTvGain button.
        mCountdown = new VerifyCountdown(mContext, 180000, 1000, mTvGain);
        mCountdown.setStyle(1);
    }

    @Override
    protected void doBusiness(Context mContext) {
        getBoxData();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_users_game_convert_gain) {
            // The phone number comes from the "AppUserAccount" preference. If none is saved the
            // click does nothing and shows no message.
            String userPhone = SpUtils.getInstance().getString("AppUserAccount", "");
            if (TextUtils.isEmpty(userPhone)) {
                return;
            }
            mCountdown.gainVerificationCodeData(userPhone);
        } else if (id == R.id.tv_users_game_convert_confirm) {
            convertBox();
        }
    }

    /**
     * Checks the account, quantity, code and password in that order; the first empty one shows its
     * prompt and stops. The quantity is sent as the trimmed string with no numeric check here.
     */
    private void convertBox() {
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            SuperToast.init().textNormal("请输入对方账户");
            return;
        }

        String number = mEtNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            SuperToast.init().textNormal("请输入交易数量");
            return;
        }

        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            SuperToast.init().textNormal("请输入验证码");
            return;
        }

        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            SuperToast.init().textNormal("请输入交易密码");
            return;
        }

        showLoadView();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("transferName", account);
        paramsMap.put("quantity", number);
        paramsMap.put("code", code);
        paramsMap.put("tradePwd", pwd);
        HttpUtils.with(mContext).post().url("/front/transfer/do/transfer").addParams(paramsMap).execute(new EngineOtherCallBack<BaseResp>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp data) {
                dismissLoadView();

                // Success shows a toast and closes the screen. Any failure shows the server
                // message, and also starts login when that message contains login text.
                if (data.isOk()) {
                    SuperToast.init().textNormal("转出成功");
                    finish();
                } else {
                    if (AppCommonUtil.isContainLoginText(data.getMsg())) {
                        ARouteUtils.startLoginActivity();
                    }
                    SuperToast.init().textNormal(data.getMsg());
                }
            }
        });
    }

    /**
     * Posts def=0 and reads the usable balance, rounded to 4 decimals; for example 12.345678 shows
     * as 12.3457 in both the count and the "可转出数量" label. A null body leaves both views unchanged.
     */
    private void getBoxData() {
        showLoadView();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("def", "0");
        HttpUtils.with(mContext).post().url("/front/user/userUsing").addParams(paramsMap).execute(new EngineOtherCallBack<BaseResp<UsersBoxMoneyBean>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp<UsersBoxMoneyBean> data) {
                dismissLoadView();

                if (data.isOk()) {
                    UsersBoxMoneyBean bean = data.getObj();
                    if (bean != null) {
                        double number = DecimalCalculate.round(bean.getUsing(), 4);
                        mTvCount.setText("" + number);
                        mTvExpense.setText("可转出数量：" + number + " 如意宝");
                    }
                } else {
                    if (AppCommonUtil.isContainLoginText(data.getMsg())) {
                        ARouteUtils.startLoginActivity((Activity) mContext);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the login request, RESULT_OK reloads the balance and any other result closes the
        // screen.
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == RESULT_OK) {
                getBoxData();
            } else {
                finish();
            }
        }
    }

    /**
     * Stops the verification countdown and drops the reference when the screen is destroyed, so it
     * no longer drives mTvGain.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountdown != null) {
            mCountdown.cancel();
            mCountdown = null;
        }
    }
}
