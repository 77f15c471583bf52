/*
 * Shows the user's bound Alipay, bank card and WeChat payout accounts and lets each one be
 * switched on or off. initView hides all three rows, then initData calls setAccountData, which
 * reveals only the channels present in mAccountBean and styles their switch icons. A tap on a
 * switch sends a toggle to /front/user/updateSwitch; on success the icon and the bean's status are
 * updated in place. When the user leaves through the title back button or the back key,
 * returnAccountStatus hands the three statuses back to the caller as the activity result.
 */
package com.bm.users.ui.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.bind.bean.UsersBindDataBean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Route(path = "/users/UsersBindSettingAct")
public class UsersBindSettingActivity extends BaseMvpActivity {
    private ConstraintLayout mClAliView;
    private TextView mTvAliAccount;
    private TextView mTvAliOpen;

    private ConstraintLayout mClBankView;
    private TextView mTvBankAccount;
    private TextView mTvBankOpen;

    private ConstraintLayout mClWechatView;
    private TextView mTvWechatAccount;
    private TextView mTvWechatOpen;

    /**
     * Filled from the "UsersAccountSettings" extra by the generated ARouter injector; if the extra
     * is absent it stays null and setAccountData shows no row.
     */
    @Autowired(name = "UsersAccountSettings")
    UsersBindDataBean mAccountBean;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5, Color.TRANSPARENT);
        // The window background uses the same #270DB8 as the title bar set in initTitleBar.
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#270DB8")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_bind_setting_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        // The back arrow stores the current statuses as the result before finishing, so switches
        // changed here reach the caller.
        titleBar.setOnBackClickListener(new CommonTitleBar.OnTitleBarBackClickListener() {
            @Override
            public void backClick() {
                returnAccountStatus();
                finish();
            }
        });
        titleBar.setTitleBarBg("#270DB8")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mClAliView = findViewById(R.id.cl_users_bind_setting_ali);
        // Rows start hidden; setAccountData makes visible only those whose channel exists in
        // mAccountBean.
        mClAliView.setVisibility(View.GONE);
        mTvAliAccount = findViewById(R.id.tv_bind_setting_ali_account);
        mTvAliOpen = findViewById(R.id.tv_bind_setting_ali_open);
        // All three switch views send their clicks to widgetClick through this activity.
        mTvAliOpen.setOnClickListener(this);

        mClBankView = findViewById(R.id.cl_users_bind_setting_bank);
        mClBankView.setVisibility(View.GONE);
        mTvBankAccount = findViewById(R.id.tv_bind_setting_bank_account);
        mTvBankOpen = findViewById(R.id.tv_bind_setting_bank_open);
        mTvBankOpen.setOnClickListener(this);

        mClWechatView = findViewById(R.id.cl_users_bind_setting_wechat);
        mClWechatView.setVisibility(View.GONE);
        mTvWechatAccount = findViewById(R.id.tv_bind_setting_wechat_account);
        mTvWechatOpen = findViewById(R.id.tv_bind_setting_wechat_open);
        mTvWechatOpen.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setAccountData();
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * A status of 1 means open, so each tap requests the inverse: status 1 sends isOpen false, and
     * any other value sends true. Indexes 0, 1 and 2 stand for Alipay, bank card and WeChat
     * throughout this class.
     */
    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_bind_setting_ali_open) {
            // A tap on a channel with no sub-object does nothing.
            if (mAccountBean.getAliPay() == null)
                return;

            setOpenStatus(0,mAccountBean.getAliPay().getStatus() == 1 ? false : true);
        }else if (v.getId() == R.id.tv_bind_setting_bank_open) {
            if (mAccountBean.getYhkPay() == null)
                return;

            setOpenStatus(1,mAccountBean.getYhkPay().getStatus() == 1 ? false : true);
        }else if (v.getId() == R.id.tv_bind_setting_wechat_open) {
            if (mAccountBean.getWxPay() == null)
                return;

            setOpenStatus(2,mAccountBean.getWxPay().getStatus() == 1 ? false : true);
        }
    }

    /**
     * Only rows whose sub-object is non-null become visible. The text is parsed as HTML, so the
     * &nbsp; separators from newBankcardFormat render as spaces.
     */
    private void setAccountData() {
        LogUtil.e("UsersBindSettingBean","->" + mAccountBean);
        if (mAccountBean == null)
            return;

        if (mAccountBean.getAliPay() != null) {
            mClAliView.setVisibility(View.VISIBLE);
            // The label goes on its own line, and the account text is enlarged by three nested big
            // tags, grouped by newBankcardFormat and coloured #FEFCFB.
            mTvAliAccount.setText(AppCommonUtil.fromHtml("支付宝账号:<br/><big><big><big>" + AppCommonUtil.setHtmlColor("#FEFCFB",newBankcardFormat(mAccountBean.getAliPay().getNo())) + "</big></big></big>"));
            // Status 1 shows the open icon; any other value shows the closed one.
            setOpenStatusStyle(0,mAccountBean.getAliPay().getStatus() == 1 ? true : false);
        }

        if (mAccountBean.getYhkPay() != null) {
            mClBankView.setVisibility(View.VISIBLE);
            mTvBankAccount.setText(AppCommonUtil.fromHtml("银行卡号:<br/><big><big><big>" + AppCommonUtil.setHtmlColor("#FEFCFB",newBankcardFormat(mAccountBean.getYhkPay().getBankNo())) + "</big></big></big>"));
            setOpenStatusStyle(1,mAccountBean.getYhkPay().getStatus() == 1 ? true : false);
        }

        if (mAccountBean.getWxPay() != null) {
            mClWechatView.setVisibility(View.VISIBLE);
            mTvWechatAccount.setText(AppCommonUtil.fromHtml("微信绑定手机号:<br/><big><big><big>" + AppCommonUtil.setHtmlColor("#FEFCFB",newBankcardFormat(mAccountBean.getWxPay().getPhone())) + "</big></big></big>"));
            setOpenStatusStyle(2,mAccountBean.getWxPay().getStatus() == 1 ? true : false);
        }
    }

    /**
     * Sets the switch's top drawable to the open or closed image and its bottom drawable to the
     * channel logo, with no side drawables. A payway whose sub-object is null, or one outside 0 to
     * 2, changes nothing.
     */
    private void setOpenStatusStyle(int payway,boolean isOpen) {
        int drawableTopId = 0 ;
        if (isOpen)
            drawableTopId = R.drawable.users_bind_account_open_img;
        else
            drawableTopId = R.drawable.users_bind_account_close_img;

        if (payway == 0 && mAccountBean.getAliPay() != null) {
            mTvAliOpen.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, R.drawable.users_bind_account_ali_img);
        }
        if (payway == 1 && mAccountBean.getYhkPay() != null) {
            mTvBankOpen.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, R.drawable.users_bind_account_bank_img);
        }

        if (payway == 2 && mAccountBean.getWxPay() != null) {
            mTvWechatOpen.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, R.drawable.users_bind_account_wechat_img);
        }

    }

    /**
     * Sends the toggle for one channel. Only when the server reports success does it update the
     * icon and the bean's status, so that later taps and returnAccountStatus see the new state.
     */
    private void setOpenStatus(final int payway, final boolean isOpen) {
        // Only indexes 0 to 2 are known channels.
        if(payway > 2)
            return;

        // The loading view is dismissed in both the error and the success callback.
        showLoadView();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Maps the row index to the server's payType: Alipay 0 becomes 2, bank card 1 becomes 1,
        // and WeChat 2 becomes 3.
        if (payway == 0)
            paramsMap.put("payType", 2);
        else if (payway == 1)
            paramsMap.put("payType", 1);
        else if (payway == 2)
            paramsMap.put("payType",3);

        HttpUtils.with(this).post().url("/front/user/updateSwitch").addParams(paramsMap)
                .execute(new EngineOtherCallBack<BaseResp>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp baseResp) {
                        dismissLoadView();
                        // The server message is shown whether or not the call succeeded.
                        SuperToast.init().textNormal(baseResp.getMsg());
                        if (baseResp.isOk()) {
                            setOpenStatusStyle(payway,isOpen);
                            // isOpen true stores status 1 and false stores 0, which matches the
                            // check in widgetClick and setAccountData.
                            if (payway == 0)
                                mAccountBean.getAliPay().setStatus(isOpen ? 1 : 0);
                            else if (payway == 1)
                                mAccountBean.getYhkPay().setStatus(isOpen ? 1 : 0);
                            else if (payway == 2)
                                mAccountBean.getWxPay().setStatus(isOpen ? 1 : 0);
                        }
                        // A message that isContainLoginText flags sends the user to the login
                        // screen, after the toast has been shown.
                        if (AppCommonUtil.isContainLoginText(baseResp.getMsg())){
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also stores the statuses as the result; returning super's value
        // leaves the normal back handling in place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnAccountStatus();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs each channel's status into the result intent, using 0 for a channel with no data; with
     * a null mAccountBean no result is set. Example: Alipay status 1, no bank card and WeChat
     * status 0 give 1, 0 and 0.
     */
    private void returnAccountStatus() {
        if (mAccountBean != null) {
            Intent intent = new Intent();
            intent.putExtra("UsersSetALiStatus", mAccountBean.getAliPay() == null ? 0 : mAccountBean.getAliPay().getStatus());
            intent.putExtra("UsersSetBankStatus", mAccountBean.getYhkPay() == null ? 0: mAccountBean.getYhkPay().getStatus());
            intent.putExtra("UsersSetWechatStatus", mAccountBean.getWxPay() == null ? 0 : mAccountBean.getWxPay().getStatus());
            setResult(Activity.RESULT_OK,intent);
        }
    }

    // Splits a digit string into groups separated by HTML non-breaking spaces for display.
    private String newBankcardFormat(String bankcard) {
        if (TextUtils.isEmpty(bankcard))
            return "";
        // Spaces are stripped first, so "1234 5678 9012" is treated as twelve digits.
        String newbankcard = bankcard.replace(" ","");
        // The branches are tried from the longest length down, and each keeps any leftover digits
        // in its final group. Example: the sixteen digits 1234567890123456 become 123, 4567, 8901,
        // 2345 and 6, with two &nbsp; between groups.
        if (Pattern.matches("^\\d{16,}$",newbankcard)) {
            return newbankcard.replaceAll("(\\d{3})(\\d{4})(\\d{4})(\\d{4})(\\d*)","$1" + "&nbsp;&nbsp;"+ "$2"+ "&nbsp;&nbsp;"+ "$3"+ "&nbsp;&nbsp;"+ "$4" + "&nbsp;&nbsp;" + "$5");
        }else if (Pattern.matches("^\\d{12,}$",newbankcard)) {
            return newbankcard.replaceAll("(\\d{3})(\\d{4})(\\d{4})(\\d*)","$1" + "&nbsp;&nbsp;"+ "$2"+ "&nbsp;&nbsp;"+ "$3"+ "&nbsp;&nbsp;"+ "$4");
        }else if (Pattern.matches("^\\d{8,}$",newbankcard)) {
            return newbankcard.replaceAll("(\\d{3})(\\d{4})(\\d*)","$1" + "&nbsp;&nbsp;"+ "$2"+ "&nbsp;&nbsp;"+ "$3");
        }else if (Pattern.matches("^\\d{4,}$",newbankcard)) {
            return newbankcard.replaceAll("(\\d{3})(\\d*)","$1" + "&nbsp;&nbsp;"+ "$2");
        }else {
            // Strings under four digits, or containing any non-digit such as an email account,
            // come back unchanged apart from the removed spaces.
            return newbankcard.replaceAll("(\\d*)","$1");
        }
    }
}
