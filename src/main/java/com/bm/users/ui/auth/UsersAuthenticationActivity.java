/*
 * Entry page for real-name verification, which charges a fee through AliPayUtil before sending the
 * user to the result page. On start it asks the server for the payment status: status "2" forwards
 * straight to the result page, and otherwise the pay button is enabled. Tapping the button creates
 * an order whose returned string is handed to AliPayUtil. Either pay outcome opens the result page
 * with 1 or 0 and closes this page.
 */
package com.bm.users.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.common.pay.AliPayUtil;
import com.bm.frame.common.pay.PayCallBack;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/users/UsersAuthenticationAct")
public class UsersAuthenticationActivity extends BaseMvpActivity {

    private TextView mTvPay;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_authentication_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
         titleBar.setTitleText("实名认证")
                .setTitleBarBg("#271DC3")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white)
        ;
    }

    @Override
    protected void initView() {
        mTvPay = findViewById(R.id.tv_users_auth_to_pay);
        mTvPay.setOnClickListener(this);
        // The button stays disabled until getPayStatus has answered, so no order can be created
        // before the status is known; a failed request leaves it disabled.
        mTvPay.setEnabled(false);
    }

    @Override
    protected void initData() {
        getPayStatus();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_users_auth_to_pay) {
            createOrder();
        }
    }

    private void getPayStatus() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/user/check/pay/status")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> bean) {
                        dismissLoadView();
                        String status = bean.getObj();
                        // Only the status "2" forwards to the result page as paid, with pay status
                        // 1, and the response's isOk flag is not checked here. Any other status
                        // without login text enables paying.
                        if (!TextUtils.isEmpty(status) && "2".equals(status)) {
                            ARouteUtils.startAuthPayResult(1);
                            finish();
                        } else if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                            ARouteUtils.startLoginActivity((Activity) mContext);
                            return;
                        } else {
                            mTvPay.setEnabled(true);
                        }
                    }

                });
    }

    private void createOrder() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/user/createOrder")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> bean) {
                        dismissLoadView();
                        // An order needs both an ok response and a non-empty payload, and the
                        // payload is passed unchanged to the pay call.
                        if (bean.isOk() && !TextUtils.isEmpty(bean.getObj())) {
                            startPay(bean.getObj());
                        } else {
                            // The message is toasted before the login check, so a login message is
                            // both shown and acted on.
                            SuperToast.init().textNormal(bean.getMsg());
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                ARouteUtils.startLoginActivity();
                                return;
                            }
                        }
                    }
                });
    }

    private void startPay(String result) {
        // Both outcomes finish this page, so going back from the result page does not return here.
        // Success routes with 1 and failure with 0, the values the result page reads as paid and
        // unpaid.
        new AliPayUtil().startALiPay((Activity) mContext, result, new PayCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d("payparamsmapPay", "===阿里支付成功");
                ARouteUtils.startAuthPayResult(1);
                finish();
            }

            @Override
            public void onFail() {
                LogUtil.d("payparamsmapPay", "===阿里支付失败");
                ARouteUtils.startAuthPayResult(0);
                finish();
            }
        });
    }

    /**
     * Returning from a successful login checks the payment status again; a cancelled login closes
     * the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == RESULT_OK) {
                getPayStatus();
            } else {
                finish();
            }

        }
    }

    /**
     * Left empty because initData already starts the status request.
     */
    @Override
    protected void doBusiness(Context mContext) {
    }
}
