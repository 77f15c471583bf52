/*
 * Buys one goods item whose price, title and id arrive as intent extras. It shows the title and
 * cost, then loads the user's available balance from the server. Pay first requires a non-empty
 * trade password and a price no higher than the loaded balance. It then posts the id and password
 * to the buy endpoint and closes the screen on success. Server messages that read as login prompts
 * send the user to login, and the login result either reloads the balance or closes the screen.
 */
package com.bm.learn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.learn.R;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;

import java.util.HashMap;
import java.util.Map;

@Route(path = ARouterConfig.LEARN_GOODS_BUY)
public class LearnGoodsBuyActivity extends BaseMvpActivity {

    /**
     * Filled by the generated injector; each name must match the extra key used by the screen that
     * opens this one.
     */
    @Autowired(name = "LearnHomeGoodsPrice")
    String mGoodsPrice;

    @Autowired(name = "LearnHomeGoodsTitle")
    String mGoodsTitle;

    @Autowired(name = "LearnHomeGoodsID")
    String mGoodsId;

    //标题，总钱数，余额，输入框密码
    private TextView mTvBuyTitle;
    private TextView mTvBuyMoney;
    private TextView mTvBuyBalance;
    private EditText mEtBuyPwd;

    //用于比较的余额
    private double mUserBalance;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(6, 0);
        // The window background uses the same color the title bar gets in initTitleBar.
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.learn_activity_goods_buy_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleBarBg("#F8F9FC");
    }

    @Override
    protected void initView() {
        mTvBuyTitle = findViewById(R.id.tv_learn_goods_buy_title);
        mTvBuyMoney = findViewById(R.id.tv_learn_goods_buy_money);
        mTvBuyBalance = findViewById(R.id.tv_learn_goods_buy_balance);
        mEtBuyPwd = findViewById(R.id.et_learn_goods_buy_pwd);
        // The pay button uses this activity as its click listener, and widgetClick dispatches the
        // click by view id.
        findViewById(R.id.tv_learn_goods_buy_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing title extra makes the concatenation show the text "null".
        mTvBuyTitle.setText("购买" + mGoodsTitle);
        mTvBuyMoney.setText(AppCommonUtil.fromHtml("<strong><big><big>" + AppCommonUtil.setHtmlColor("#270DB8", NumbersConvertUtil.cutDecimalOrInt(mGoodsPrice) + "个") + "</big></big></strong>（本次花费）"));
        // Until this request succeeds, mUserBalance stays 0.0, so any positive price fails the
        // balance check.
        getBalanceData();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_learn_goods_buy_pay) {
            buyGoods();
        }
    }

    private void buyGoods() {
        // Trimming makes a password of only spaces count as empty.
        String inputPwd = mEtBuyPwd.getText().toString().trim();
        if (TextUtils.isEmpty(inputPwd)) {
            SuperToast.init().textNormal("请输入您的交易密码");
            return;
        }

        // With a price of 50 and a balance of 30, the purchase stops here with an
        // insufficient-balance toast. Equal amounts pass, because only a strictly greater price is
        // rejected.
        double payBalance = NumbersConvertUtil.returnDouble(mGoodsPrice);
        if (payBalance > mUserBalance) {
            SuperToast.init().textNormal("如意宝余额不足");
            return;
        }

        //配置参数
        Map<String, Object> params = new HashMap<>();
        // configId carries the goods id, and tradePwd the trimmed password.
        params.put("configId", mGoodsId);
        params.put("tradePwd", inputPwd);
        // The loading view is shown before the request and dismissed in both the error and the
        // success callback.
        showLoadView();
        HttpUtils.with(mContext)
                .post()
                .url("/front/task/buy")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp bean) {
                        dismissLoadView();
                        // isOk decides the outcome. On failure the server message is toasted, and
                        // a login prompt uses the no-argument login route, while the balance path
                        // passes the activity.
                        if (bean.isOk()) {
                            SuperToast.init().textNormal("购买成功");
                            finish();
                        } else {
                            SuperToast.init().textNormal(bean.getMsg());
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                ARouteUtils.startLoginActivity();
                            }
                        }
                    }
                });
    }

    private void getBalanceData() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .post()
                .url("/front/user/userUsing")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<LearnBuySurplusBean>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }
                    @Override
                    public void onSuccessData(BaseResp<LearnBuySurplusBean> bean) {
                        dismissLoadView();
                        if (bean.isOk()) {
                            // Only using becomes the comparison balance and freeze is ignored; a
                            // null obj leaves the earlier balance and text in place.
                            LearnBuySurplusBean resultBean = bean.getObj();
                            if (resultBean != null) {
                                mUserBalance = resultBean.getUsing();
                                // The double is concatenated directly, so a balance of 30 shows as
                                // 30.0.
                                mTvBuyBalance.setText(AppCommonUtil.fromHtml("如意宝剩余余额:<strong>" + resultBean.getUsing() + "</strong>"));
                            }
                        } else {
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                ARouteUtils.startLoginActivity((Activity) mContext);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes get only the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        // The login request code with OK reloads the balance; any other result closes the screen.
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                getBalanceData();
            } else {
                finish();
            }
        }
    }

    /**
     * No extra work is needed here; loading starts in initData.
     */
    @Override
    protected void doBusiness(Context mContext) {

    }
}
