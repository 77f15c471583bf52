/*
 * Builds the user-center screen: account figures, pull-to-refresh, navigation entries, an
 * attendance request and a real-name check. initView looks up the views that initData then uses,
 * so it must run first. initData shows zero placeholders, and lazyFetchData loads the real figures
 * from "/front/user/center". Each of the three POST requests shows a loading view and hides it in
 * both callbacks. setAccountData caches three figures, which widgetClick passes to detail screens.
 * A local broadcast receiver, registered in initData and unregistered in onDestroy, reloads the
 * figures or resets them to zero after login events.
 */
package com.bm.users;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.DecimalCalculate;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;
import com.bm.users.ui.account.bean.UserAccountBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心
 */
@Route(path = "/users/UsersViewFrag")
public class UsersFragment extends BaseMvpFragment {

    /**
     * Five account-figure labels. setAccountData rewrites their text, and each is also a tap
     * target.
     */
    private TextView mTvBox, mTvActive, mTvDevote, mTvWallet, mTvBonus;

    /**
     * Raw strings from the last setAccountData call, handed to the detail screens on tap; they are
     * "0" until the first successful load.
     */
    private String mLively, mDevote, mBalance;

    /**
     * finishRefresh is called in both request callbacks, so the spinner stops whether the load
     * succeeds or fails.
     */
    private RefreshLayout mSrlView; //下拉刷新布局

    @Override
    protected int getLayoutId() {
        return R.layout.users_fragment_main_layout;
    }

    @Override
    protected void initView(View v) {
        // Every view wired to this fragment as click listener is matched by id in widgetClick.
        mSrlView = v.findViewById(R.id.srl_uses_home_container);
        mTvBox = v.findViewById(R.id.tv_users_home_box);
        mTvBox.setOnClickListener(this);
        mTvActive = v.findViewById(R.id.tv_users_home_active);
        mTvActive.setOnClickListener(this);
        mTvDevote = v.findViewById(R.id.tv_users_home_devote);
        mTvDevote.setOnClickListener(this);
        mTvWallet = v.findViewById(R.id.tv_users_home_wallet);
        mTvWallet.setOnClickListener(this);
        mTvBonus = v.findViewById(R.id.tv_users_home_bonus);
        mTvBonus.setOnClickListener(this);
        v.findViewById(R.id.tv_users_home_team).setOnClickListener(this);
        v.findViewById(R.id.tv_users_home_share).setOnClickListener(this);
        v.findViewById(R.id.tv_users_home_game).setOnClickListener(this);
        v.findViewById(R.id.tv_users_home_attence).setOnClickListener(this);
        v.findViewById(R.id.ll_users_home_real_view).setOnClickListener(this);
        v.findViewById(R.id.ll_users_home_account_view).setOnClickListener(this);
        v.findViewById(R.id.ll_users_home_safe_view).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only pull-down is enabled, and each pull re-runs getUserAccount.
        mSrlView.setEnableLoadMore(false);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserAccount();
            }
        });
        // Registers the login receiver; the matching unregister is in onDestroy.
        notifyLoginSuccess();
        // Zero placeholders fill the labels before any response and also set the cached figures,
        // so a tap before loading passes "0".
        setAccountData("0.000", "0", "0", "0", "0");
    }

    @Override
    protected void lazyFetchData() {
        // First server load of the account figures; later loads come from pull-to-refresh or a
        // login broadcast.
        getUserAccount(); //请求一次数据
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_users_home_box) {
            ARouteUtils.startActivity("/users/UsersBoxListAct");
        } else if (id == R.id.tv_users_home_active) {
            // Passes the cached values from the most recent setAccountData, not fresh server data.
            ARouteUtils.startUsersLively(mLively);
        } else if (id == R.id.tv_users_home_devote) {
            ARouteUtils.startUsersDevote(mDevote);
        } else if (id == R.id.tv_users_home_wallet) {
            ARouteUtils.startUsersWallet(mBalance);
        } else if (id == R.id.tv_users_home_bonus) {

        } else if (id == R.id.tv_users_home_team) {
            ARouteUtils.startActivity("/users/UsersTeamListAct");
        } else if (id == R.id.tv_users_home_share) {
            ARouteUtils.startActivity("/users/UsersTeamShareAct");
        } else if (id == R.id.tv_users_home_game) {
            ARouteUtils.startActivity("/users/UsersGameSearchAct");
        } else if (id == R.id.tv_users_home_attence) {
            // Attendance runs a server request instead of opening a screen; the result is shown in
            // a dialog.
            usersSign();
        } else if (id == R.id.ll_users_home_real_view) {
            // The screen opened depends on the authentication status the server returns.
            requestAuthentication();
        } else if (id == R.id.ll_users_home_account_view) { //绑定支付账号
            ARouteUtils.startActivity("/users/UsersBindAccountAct");
        } else if (id == R.id.ll_users_home_safe_view) { //安全中心
            ARouteUtils.startActivity("/users/UsersSafeCeterAct");
        }
    }

    /**
     * 初始化账户数据
     */
    private void setAccountData(String box, String lively, String devote, String balance, String bonus) {
        // Only the box value is parsed to a number and rounded to two places; the other four
        // strings are shown as received.
        double money = NumbersConvertUtil.returnDouble(box);
        String useing = "" + DecimalCalculate.round(money, 2);
        // Each label is HTML: a caption, a line break, then the value enlarged twice with nested
        // big tags.
        mTvBox.setText(AppCommonUtil.fromHtml("如意宝<br/><big><big>" + useing + "</big></big>"));
        mTvActive.setText(AppCommonUtil.fromHtml("活跃度<br/><big><big>" + lively + "</big></big>"));
        mTvDevote.setText(AppCommonUtil.fromHtml("贡献值<br/><big><big>" + devote + "</big></big>"));
        mTvWallet.setText(AppCommonUtil.fromHtml("钱包<br/><big><big>" + balance + "</big></big>"));
        mTvBonus.setText(AppCommonUtil.fromHtml("分红股<br/><big><big>" + bonus + "</big></big>"));
        // The cache is updated after display, so every later tap uses these exact strings.
        mLively = lively;
        mDevote = devote;
        mBalance = balance;
    }

    /**
     * 请求用户账户信息
     */
    private void getUserAccount() {
        // Paired with dismissLoadView in both onError and onSuccessData below.
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // All three requests in this class send only "def" = "0" as their body.
        params.put("def", "0");
        HttpUtils.with(mContext).post()
                .url("/front/user/center")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<UserAccountBean>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                        // The refresh is ended on failure too; otherwise the pull-down indicator
                        // would keep spinning.
                        mSrlView.finishRefresh();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UserAccountBean> bean) {
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        // On a failed response, a message containing login text opens the login
                        // screen; any other message is ignored silently.
                        if (bean.isOk()) {
                            UserAccountBean account = bean.getObj();
                            // A missing payload leaves the previously shown figures unchanged.
                            if (account == null) return;
                            // The using and redRate values are turned into strings with "" + so
                            // they match setAccountData's parameters; they fill the box and bonus
                            // labels.
                            setAccountData("" + account.getUsing(), account.getActivity(), account.getContribution(), account.getWallet(), "" + account.getRedRate());
                        } else {
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                ARouteUtils.startLoginActivity();
                            }
                        }
                    }
                });
    }

    /**
     * 请求用户认证状态
     */
    private void requestAuthentication() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext).post()
                .url("/front/user/authInfo")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<UsersAuthBean>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // A network error only hides the loading view; no screen is opened and no
                        // message is shown.
                        dismissLoadView(); //关闭等待弹框
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersAuthBean> bean) {
                        dismissLoadView(); //关闭等待弹框
                        // Stays 0 when the payload or its auth part is null, which routes to the
                        // authentication screen.
                        int authStatus = 0;
                        if (bean.getObj() != null && bean.getObj().getAuth() != null) {
                            authStatus = bean.getObj().getAuth().getAuthStatus();
                        }
                        // Status 2 shows a toast, 1 opens the result screen with 1, and any other
                        // value, 0 included, opens the authentication form.
                        if (authStatus == 2) {
                            SuperToast.init().textNormal("已认证");
                        } else if (authStatus == 1) {
                            ARouteUtils.startAuthPayResult(1);
                        } else {
                            ARouteUtils.startActivity("/users/UsersAuthenticationAct");
                        }
                    }
                });
    }

    /**
     * 用户签到
     */
    private void usersSign() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext).post()
                .url("/front/trade/show/switch")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView(); //关闭等待弹框
                        // A network failure shows the same dialog as an unsuccessful response,
                        // just without the follow-up action.
                        showSignDialog(false); //签到提示框
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> bean) {
                        dismissLoadView(); //关闭等待弹框
                        // Success needs isOk plus a payload that is exactly the string "true";
                        // "TRUE" or null takes the else branch.
                        if (bean.isOk() && "true".equals(bean.getObj())) {
                            showSignDialog(true); //签到提示框
                        } else {
                            // A login-related message takes priority: it opens the login screen
                            // instead of the dialog.
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                ARouteUtils.startLoginActivity();
                            } else {
                                showSignDialog(false);
                            }
                        }
                    }
                });
    }

    /**
     * 显示签到提示框
     */
    private void showSignDialog(boolean isMark) {
        // The hint text is the same for both outcomes; isMark only decides whether a listener is
        // attached.
        TtfSuccessDialog successDialog = new TtfSuccessDialog();
        successDialog.setHintText("签到成功");
        if (isMark) {
            successDialog.setOnTtfSuccessListener(new TtfSuccessDialog.OnTtfSuccessListener() {
                @Override
                public void onMarks(int marks) {
                    ARouteUtils.startActivity("/users/UsersCircleMainAct");
                }
            });
        }
        // Shown with this fragment as host, after the listener (if any) has been set.
        successDialog.show(UsersFragment.this);
    }

    /**
     * 登录成功通知
     */
    protected void notifyLoginSuccess() {
        // LocalBroadcastManager delivers only within this process, so only in-app senders of
        // "LoginRequestTag" reach the receiver.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LoginRequestTag");
        //注册广播通知
        broadcastManager.registerReceiver(mUsersReceiver, intentFilter);
    }

    /**
     * 定义广播通知
     */
    private BroadcastReceiver mUsersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The marker defaults to 0 when absent. 1 reloads the account, 2 resets every figure
            // and cached value to zero, and any other value does nothing.
            int result = intent.getIntExtra("LoginRequestMarker", 0);
            LogUtil.d("UsersRequestMesTagMarker", "Got message: " + result);
            if (result == 1) {
                getUserAccount();
            } else if (result == 2) {
                setAccountData("0.000", "0", "0", "0", "0");
            }
        }
    };

    /**
     * 注销
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without an attached context the LocalBroadcastManager instance cannot be obtained, so
        // unregistering is skipped.
        if (getContext() == null) {
            return;
        }
        // Any exception from unregistering is printed and swallowed so destruction can finish.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUsersReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
