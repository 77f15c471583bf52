/*
 * Sends a donation toward one request. The user enters an amount and the trade password twice,
 * submit checks them, and postCaringParticipate posts caring_participate_id, the amount and both
 * passwords to "/front/raise/attendRaise". caring_participate_id comes from the "orderId" intent
 * extra, which the details screen fills with its own order id. The response code picks a success
 * dialog, a failure toast with a dialog, or a redirect to login.
 */
package com.bm.caring.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.R;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.flyco.roundview.RoundTextView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/caring/CaringViewParticipate")
public class CaringParticipateInActivity extends BaseMvpActivity {

    /**
     * Package-private so the autowiring injector can assign it; it is 0 when no "orderId" extra
     * was passed.
     */
    int caring_participate_id;
    private EditText et_caring_participate_money;
    private EditText et_caring_participate_pwd;
    private EditText et_caring_participate_pwd_two;
    private RoundTextView rtv_caring_participate_confirm;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_participate_in_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar bar) {
        bar.setTitleText("爱心参与")
                .setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        et_caring_participate_money = findViewById(R.id.et_caring_participate_money);
        et_caring_participate_pwd = findViewById(R.id.et_caring_participate_pwd);
        et_caring_participate_pwd_two = findViewById(R.id.et_caring_participate_pwd_two);
        rtv_caring_participate_confirm = findViewById(R.id.rtv_caring_participate_confirm);
        rtv_caring_participate_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void widgetClick(View view) {
        if (view.getId() == R.id.rtv_caring_participate_confirm) {
            submit();
        }
    }

    /**
     * Checks run in order: amount, password, confirmation, then equality. The first failure shows
     * a toast and returns without sending. The amount is only checked for emptiness and is never
     * parsed as a number.
     */
    private void submit() {
        String money = et_caring_participate_money.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请填写捐赠的数额", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = et_caring_participate_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请填写交易密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String repeat_pwd = et_caring_participate_pwd_two.getText().toString().trim();
        if (TextUtils.isEmpty(repeat_pwd)) {
            Toast.makeText(this, "请填写确认密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares the trimmed texts. On a match both are still sent, as tradePwd and
        // repeatTradePwd.
        if (!pwd.equals(repeat_pwd)) {
            Toast.makeText(this, "请确认两次密码是否填写一致", Toast.LENGTH_SHORT).show();
            return;
        }

        postCaringParticipate();
        // Shown after the request is started, and dismissed first thing in its callback.
        showLoadView();
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    private void postCaringParticipate() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", caring_participate_id);
        // Values are read from the fields again at send time, and the amount is sent as the
        // trimmed string.
        map.put("money", et_caring_participate_money.getText().toString().trim());
        map.put("tradePwd", et_caring_participate_pwd.getText().toString().trim());
        map.put("repeatTradePwd", et_caring_participate_pwd_two.getText().toString().trim());
        HttpUtils.with(mContext)
                .url("/front/raise/attendRaise")
                .post()
                .addParams(map)
                .isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<Object>>() {
                    @Override
                    public void onSuccessData(BaseResp<Object> response) {
                        dismissLoadView();
                        int code = response.getCode();
                        // Code 0 shows the success dialog and clears only the amount, leaving both
                        // password fields filled. Code -1 shows the server message and a failure
                        // dialog. Code -2 asks for a new login. Other codes only hide the loading
                        // view.
                        if (code == 0) {
                            showDialogSuccess(0);
                            et_caring_participate_money.setText("");
                        } else if (code == -1) {
                            SuperToast.init().textNormal(response.getMsg());
                            showDialogSuccess(-1);
                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }


    /**
     * State 0 gives the success text, and any other value gives the failure text through the
     * two-argument setHintText. A new dialog is created on each call.
     */
    private void showDialogSuccess(int state) {
        TtfSuccessDialog dialog = new TtfSuccessDialog();
        if (state == 0) {
            dialog.setHintText("捐献成功");
        } else {
            dialog.setHintText("捐献失败", true);
        }

        dialog.show(this);
    }
}
