/*
 * Collects a real name and ID number, submits them, then runs a face scan and checks the
 * verification result, returning RESULT_OK to the caller on success. doBusiness fetches a token
 * first. Tapping the scan button validates and posts the material, and a successful post starts
 * RPVerify with the stored token. A passed scan triggers the result query. mRequestMarks tracks
 * the step in flight so that a successful login can rerun it, while a cancelled login closes the
 * page.
 */
package com.bm.users.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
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

@Route(path = "/users/UsersAuthSummitParaAct")
public class UsersAuthSummitParaActivity extends BaseMvpActivity {
    private String mAuthToken;
    /**
     * Each network step sets its own value before sending, so after a login redirect
     * onActivityResult resumes the step that asked for login.
     */
    private int mRequestMarks = 0;//0 请求token 1 提交认证材料 2 获取认证结果
    private EditText mEtName;
    private EditText mEtId;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(6, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_auth_summit_para;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleBarBg(Color.TRANSPARENT);
    }

    @Override
    protected void initView() {
        mEtName = findViewById(R.id.et_auth_summit_para_name);
        mEtId = findViewById(R.id.et_auth_summit_para_id);
        findViewById(R.id.tv_auth_summit_para_scan).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LogUtil.e("ALiFaceReslut", "1->" + mAuthToken);
        // Initialises the verification SDK before any scan; gonToScan relies on this having run.
        RPVerify.init(this);
    }

    @Override
    protected void doBusiness(Context mContext) {
        // The token is requested as soon as the page starts, so it is normally stored before the
        // user submits material and gonToScan uses it.
        getAuthToken();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_auth_summit_para_scan) {
            summitPara();
        }
    }

    //获取认证token
    private void getAuthToken() {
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
                        if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                            ARouteUtils.startLoginActivity((Activity) mContext);
                            return;
                        }
                    }

                });
    }

    private void summitPara() {//提交认证材料
        // Both fields are trimmed and checked in order, so an empty name is reported before the ID
        // is looked at, and no request is sent until both are non-empty.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SuperToast.init().textNormal("请输入您的姓名");
            return;
        }
        String id = mEtId.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            SuperToast.init().textNormal("请输入您的身份证号码");
            return;
        }
        // Set only after validation passes, so a retry after login resubmits the current contents
        // of both fields.
        mRequestMarks = 1;
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("realName", name);
        params.put("idcard", id);
        HttpUtils.with(mContext)
                .url("/front/user/verifyMaterial")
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

                        // Success clears the loading view and starts the face scan; a failure
                        // message is toasted unless it asks for login.
                        if (bean.isOk()) {
                            dismissLoadView();
                            gonToScan();
                        } else {
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                dismissLoadView();
                                ARouteUtils.startLoginActivity((Activity) mContext);
                                return;
                            } else {
                                dismissLoadView();
                                SuperToast.init().textNormal(bean.getMsg());
                            }
                        }
                    }


                });
    }

    /**
     * The scan starts with whatever token getAuthToken stored. Only an AUDIT_PASS result leads to
     * the result query; any other outcome only writes the log line.
     */
    private void gonToScan() {
        RPVerify.start(this, mAuthToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String s, String s1) {
                LogUtil.e("ALiFaceReslut", "2->" + rpResult + ",s->" + s + ", s1->" + s1 + ", rpResult.code->" + rpResult.code + ", ->" + RPResult.AUDIT_PASS.code);
                if (rpResult.code == RPResult.AUDIT_PASS.code) {//审核通过
                    getAuthResult();
                }


            }
        });
    }

    private void getAuthResult() {
        // Marked 2 so a login redirect reruns this query rather than the material submission.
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

                        if (bean.isOk()) {//认证成功
                            dismissLoadView();
                            // Success hands RESULT_OK back to the caller with an empty intent and
                            // closes the page; no data travels with the result.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            if (AppCommonUtil.isContainLoginText(bean.getMsg())) {
                                dismissLoadView();
                                ARouteUtils.startLoginActivity((Activity) mContext);
                                return;
                            } else {
                                // Failures other than a login request keep the page open, so
                                // tapping the scan button again resubmits the material from the
                                // start.
                                dismissLoadView();
                                SuperToast.init().textNormal(bean.getMsg());
                            }
                        }
                    }


                });
    }

    /**
     * Any cancelled login closes the page, whatever the current step. A successful login repeats
     * the step recorded in mRequestMarks; mark 1, for example, resubmits the name and ID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == RESULT_OK) {
                if (mRequestMarks == 0) {
                    getAuthToken();
                } else if (mRequestMarks == 1) {
                    summitPara();
                } else if (mRequestMarks == 2) {
                    getAuthResult();
                }
            } else {
                finish();
            }

        }
    }

}
