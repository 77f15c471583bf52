/*
 * A charity application screen: it sets a purple status bar, a light window background and a
 * matching title bar, binds seven input fields for the applicant, agent and amount, and sends the
 * submit view's clicks to widgetClick, which shows a success dialog. summitApply posts to
 * "/front/task/buy"; on success it toasts and closes the screen, and on failure it shows the
 * server message and opens login when that message mentions logging in.
 */
package com.bm.home.ui.charity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：为社会申请页
 *
 */

@Route(path = "/home/HomeCharityApplyAct")
public class HomeCharityApplyActivity extends BaseMvpActivity {
    private EditText mEtApplyName;
    private EditText mEtApplyContact;
    private EditText mEtApplyAddress;

    private EditText mEtAgentName;
    private EditText mEtAgentContact;
    private EditText mEtAgentAddress;

    private EditText mEtApplyMoney;

    /**
     * 处理Intent参数
     */
    @Override
    protected void initIntentParam(Intent intent) {
        // The same colour is used for the title bar background in initTitleBar, so status bar and
        // title bar read as one band.
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F9FC")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_charity_apply_layout;
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("为社会申请")
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mEtApplyName = findViewById(R.id.et_home_charity_apply_name);
        mEtApplyContact = findViewById(R.id.et_home_charity_apply_contact);
        mEtApplyAddress = findViewById(R.id.et_home_charity_apply_address);

        mEtAgentName = findViewById(R.id.et_home_charity_agent_name);
        mEtAgentContact = findViewById(R.id.et_home_charity_agent_contact);
        mEtAgentAddress = findViewById(R.id.et_home_charity_agent_address);

        mEtApplyMoney = findViewById(R.id.et_home_charity_apply_money);

        // The activity itself is passed as listener; widgetClick tells the submit view apart by
        // its id.
        findViewById(R.id.tv_home_charity_apply_summit).setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_home_charity_apply_summit) {
            // A tap only shows the dialog; no field is read and no request is sent on this path.
            TtfSuccessDialog dialog = new TtfSuccessDialog();
            dialog.setHintText("提交成功");
            dialog.show(this);
        }
    }

    /**
     * 提交申请
     */
    private void summitApply() {
        Map<String, Object> map = new HashMap<>();
        // Both parameters are sent as empty strings.
        map.put("configId", "");
        map.put("tradePwd", "");
        HttpUtils.with(mContext).post().url("/front/task/buy").addParams(map)
                .execute(new EngineOtherCallBack<BaseResp>() {

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // Dismissing here as well keeps the loading view from staying up after a
                        // failed request.
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp resp) {
                        dismissLoadView();
                        if (resp.isOk()) {
                            SuperToast.init().textNormal("提交成功");
                            // Closes the form once the success toast is shown.
                            finish();

                        } else {
                            //请求返回失败
                            SuperToast.init().textNormal(resp.getMsg());
                            // The redirect to login is decided from the message text, not from a
                            // response code.
                            if (AppCommonUtil.isContainLoginText(resp.getMsg())) {
                                ARouteUtils.startLoginActivity();
                            }
                        }
                    }
                });
    }
}
