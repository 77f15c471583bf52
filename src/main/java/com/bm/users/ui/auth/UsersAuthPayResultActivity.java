/*
 * Shows whether the real-name verification fee was paid and, after payment, lets the user run a
 * face scan and fetch the verification result. mPayStatus comes from the intent and picks the
 * success or failure text in initData. doBusiness then fetches a verification token, which
 * gonToScan passes to RPVerify.start. A passed scan sets mIsHasScan and queries the result, and a
 * confirmed result sets mIsAuthSuccess and shows a dialog whose dismissal closes the page.
 * mRequestMarks records which request ran last so that returning from login can repeat it.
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

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseDialogFragment;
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

@Route(path = "/users/UsersAuthPayResultAct")
public class UsersAuthPayResultActivity extends BaseMvpActivity {
    /**
     * The generated ARouter injector fills this from the "UsersAuthPayStatus" intent extra; if the
     * extra is missing it stays 0, so the page shows the failure text and blocks scanning.
     */
    @Autowired(name = "UsersAuthPayStatus")
    int mPayStatus = 0;//1 缴费成功  ;0  缴费未成功
    private TextView mTvResult;
    private TextView mTvScan;
    private boolean mIsAuthSuccess = false;//是否实名认证成功
    private String mAuthToken;
    /**
     * Only 0 and 2 are ever set in this class; onActivityResult reads it to decide which request
     * to retry after login.
     */
    private int mRequestMarks = 0;//0 请求token 2 获取认证结果

    /**
     * Only a passed scan sets this to true, and a failed scan resets it; while it is true, tapping
     * the scan button queries the result again instead of starting another scan.
     */
    private boolean mIsHasScan = false;//是否已经扫脸通过

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(6, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_auth_pay_result;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("结果页")
                .setTitleBarBg(Color.TRANSPARENT);
    }

    @Override
    protected void initView() {
        mTvResult = findViewById(R.id.tv_users_auth_pay_marks);
        mTvScan = findViewById(R.id.tv_users_auth_to_scan);
        mTvScan.setOnClickListener(this);
    }

    /**
     * RPVerify.init has to run before RPVerify.start in gonToScan. Any mPayStatus other than 0
     * counts as paid, so 1 and 5 both show success.
     */
    @Override
    protected void initData() {
        RPVerify.init(this);
        if (mPayStatus == 0) {
            mTvResult.setText("支付失败");
            mTvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ttf_common_result_fail_img, 0, 0);
        } else {
            mTvResult.setText("支付成功");
            mTvResult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ttf_common_result_success_img, 0, 0);
        }

    }

    @Override
    protected void doBusiness(Context mContext) {
        getAuthToken();
    }

    /**
     * The checks run in order: an already verified user, then an unpaid status, each stop with a
     * toast before any scan or request; otherwise a passed scan re-queries the result and anything
     * else starts the scan.
     */
    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_users_auth_to_scan) {
            if (mIsAuthSuccess) {
                SuperToast.init().textNormal("已实名认证成功");
                return;
            }
            if (mPayStatus == 0) {
                SuperToast.init().textNormal("支付失败，无法进入扫脸");
                return;
            }
            if (mIsHasScan) {
                getAuthResult();
            } else {
                gonToScan();//进入扫脸
            }
        }
    }

    //获取认证token
    private void getAuthToken() {
        // Marking 0 lets onActivityResult fetch the token again after a successful login, or close
        // the page if login was cancelled.
        mRequestMarks = 0;
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/user/verifyToken")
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
                        if (bean.isOk()) {
                            mAuthToken = bean.getObj();
                        }
                        // The login check runs after the isOk branch whatever its outcome; a
                        // failed response without login text leaves mAuthToken unchanged and shows
                        // nothing.
                        if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                            ARouteUtils.startLoginActivity((Activity) mContext);
                            return;
                        }
                    }

                });
    }

    /**
     * With no token yet this only requests one and does not scan, so the user has to tap again
     * once the token has arrived.
     */
    private void gonToScan() {
        if (TextUtils.isEmpty(mAuthToken)) {
            getAuthToken();
        } else {
            RPVerify.start(this, mAuthToken, new RPEventListener() {
                @Override
                public void onFinish(RPResult rpResult, String s, String s1) {
                    LogUtil.e("ALiFaceReslut", "->" + rpResult + ",s->" + s + ", s1->" + s1 + ", rpResult.code->" + rpResult.code + ", ->" + RPResult.AUDIT_PASS.code);
                    dealScan(rpResult);
                }
            });
        }

    }

    /**
     * Any code other than AUDIT_PASS counts as a failed scan and clears mIsHasScan, so the next
     * tap starts a new scan.
     */
    private void dealScan(RPResult rpResult) {
        if (rpResult.code == RPResult.AUDIT_PASS.code) {//审核通过
            mIsHasScan = true;
            getAuthResult();
        } else {
            mIsHasScan = false;
            if (HttpUtils.mHandler != null) {
                // The failure dialog is posted 200 ms later on the shared handler instead of being
                // shown straight from the verification callback; without a handler only a toast
                // appears.
                HttpUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //失败
                        TtfSuccessDialog dialog = new TtfSuccessDialog();
                        dialog.setHintText("认证失败", true);
                        dialog.show((FragmentActivity) mContext);
                        LogUtil.e("ALiFaceReslut", "弹窗");
                    }
                }, 200);
            } else {
                SuperToast.init().textNormal("认证失败");
            }

        }
    }

    private void getAuthResult() {
        // Marking 2 makes a successful login retry this query; a cancelled login leaves the page
        // open.
        mRequestMarks = 2;
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/user/verify/result")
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
                        // Only a successful query sets mIsAuthSuccess, and after that, taps on the
                        // scan button only toast that verification is done.
                        if (bean.isOk()) {//认证成功
                            mIsAuthSuccess = true;
                            TtfSuccessDialog dialog = new TtfSuccessDialog();
                            dialog.setHintText("认证成功");
                            // Closing the success dialog finishes the activity, so the page ends
                            // only after the user dismisses the dialog.
                            dialog.setOnDismissListener(new BaseDialogFragment.OnDialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    LogUtil.e("TtfSuccessDialogCLose", "->关闭");
                                    finish();
                                }
                            });
                            dialog.show((FragmentActivity) mContext);
                        } else {
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                ARouteUtils.startLoginActivity((Activity) mContext);
                                return;
                            } else {
                                dismissLoadView();
                                // A non-empty server message replaces the default text, and "~~"
                                // is appended either way; a message "X" is shown as "X~~".
                                String text = "认证失败";
                                if (!TextUtils.isEmpty(bean.getMsg())) {
                                    text = bean.getMsg();
                                }
                                TtfSuccessDialog dialog = new TtfSuccessDialog();
                                dialog.setHintText(text + "~~", true);
                                dialog.show((FragmentActivity) mContext);
                            }
                        }
                    }


                });
    }


    /**
     * Only login results are handled. With mark 0 a cancelled login closes the page; with mark 2 a
     * cancelled login is ignored and the page stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (mRequestMarks == 0) {
                if (resultCode == RESULT_OK) {
                    getAuthToken();
                } else {
                    finish();
                }
            } else if (mRequestMarks == 2) {
                if (resultCode == RESULT_OK) {
                    getAuthResult();
                }
            }

        }
    }

}
