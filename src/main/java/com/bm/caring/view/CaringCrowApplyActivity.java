/*
 * Drives the hub screen for starting a crowdfunding application, which shows four step tiles:
 * qualification check, application explanation, medical conditions, and income and work. On load
 * it posts to the apply-status endpoint and copies each step's state into the four int fields. A
 * tile click reads its field and either shows an "already filled" toast or opens that step's
 * screen for a result with request code 1–4. When a step screen returns RESULT_OK,
 * onActivityResult sets the matching field to 0, so the tile is blocked without reloading the
 * status.
 */
package com.bm.caring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bm.caring.R;
import com.bm.caring.bean.CaringApplyStateInfo;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.flyco.roundview.RoundLinearLayout;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/caring/CaringViewCrowApply")
public class CaringCrowApplyActivity extends BaseMvpActivity {

    /**
     * The tiles are steps one to four in order, and each one's request code equals its position,
     * which is how onActivityResult knows which state to update.
     */
    private RoundLinearLayout rll_caring_crow_apply_one; // 资格审验
    private RoundLinearLayout rll_caring_crow_apply_two; // 申请说明
    private RoundLinearLayout rll_caring_crow_apply_three; // 能提供的医疗条件

    private RoundLinearLayout rll_caring_crow_apply_four; // 收入和工作表


    /**
     * Step states use the server's codes, where -1 means not filled and 0 means submitted, and
     * only -1 lets a tile open its screen. Until the status response sets them, the fields keep
     * Java's default 0.
     */
    private int oneState;
    private int twoState;
    private int threeState;
    private int fourState;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(Color.TRANSPARENT, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_crow_apply_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar entity) {
        entity.setTitleText("发起众筹").setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        rll_caring_crow_apply_one = findViewById(R.id.rll_caring_crow_apply_one);
        rll_caring_crow_apply_one.setOnClickListener(this);

        rll_caring_crow_apply_two = findViewById(R.id.rll_caring_crow_apply_two);
        rll_caring_crow_apply_two.setOnClickListener(this);

        rll_caring_crow_apply_three = findViewById(R.id.rll_caring_crow_apply_three);
        rll_caring_crow_apply_three.setOnClickListener(this);

        rll_caring_crow_apply_four = findViewById(R.id.rll_caring_crow_apply_four);
        rll_caring_crow_apply_four.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getApplyState();
        showLoadView();
    }

    @Override
    protected void widgetClick(View view) {

        // Each branch follows the same pattern: any state other than -1 gives a toast, and -1
        // navigates for a result. A request code passed here must match a case in
        // onActivityResult, or the returned result changes nothing.
        if (view.getId() == R.id.rll_caring_crow_apply_one) {
            if (oneState != -1) {
                SuperToast.init().textNormal("已填写过，请填写其他");
            } else {
                ARouter.getInstance().build("/caring/CaringViewVerify")
                        .navigation((Activity) mContext, 1);

            }

        } else if (view.getId() == R.id.rll_caring_crow_apply_two) {

            if (twoState != -1) {
                SuperToast.init().textNormal("已填写过，请填写其他");

            } else {
                ARouter.getInstance().build("/caring/CaringViewExplain")
                        .navigation((Activity) mContext, 2);

            }

        } else if (view.getId() == R.id.rll_caring_crow_apply_three) {

            if (threeState != -1) {
                SuperToast.init().textNormal("已填写过，请填写其他");

            } else {
                ARouter.getInstance().build("/caring/CaringViewMedical")
                        .navigation((Activity) mContext, 3);

            }

        } else if (view.getId() == R.id.rll_caring_crow_apply_four) {
            if (fourState != -1) {
                SuperToast.init().textNormal("已填写过，请填写其他");

            } else {

                ARouter.getInstance().build("/caring/CaringViewIncome")
                        .navigation((Activity) mContext, 4);

            }

        }
    }

    /**
     * 获取申请状态
     */
    private void getApplyState() {
        // The request sends a single fixed parameter and reads the four step states from the
        // response object.
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext).url("/front/raise/check/apply/status")
                .post()
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<CaringApplyStateInfo>>() {
                    @Override
                    public void onSuccessData(BaseResp<CaringApplyStateInfo> response) {
                        // The loading view shown by initData is dismissed here, before the code is
                        // inspected, so every code returned by the server clears it.
                        dismissLoadView();
                        int code = response.getCode();
                        // Code 0 copies all four step states, -2 sends the user to login, and any
                        // other code shows the server's message while the fields stay unchanged.
                        if (code == 0) {
                            CaringApplyStateInfo stateInfo = response.getObj();
                            oneState = stateInfo.getFirstStep();
                            twoState = stateInfo.getSecondStep();
                            threeState = stateInfo.getThirdStep();
                            fourState = stateInfo.getFourthStep();

                            //  0：已提交
                            // -1：未填写

                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        } else {

                            SuperToast.init().textNormal(response.getMsg());

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts as a submission, so backing out of a step screen leaves its state
        // at -1 and the tile stays open. For example, the explanation screen returns RESULT_OK for
        // request 2, twoState becomes 0, and the next tap on tile two shows the toast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    oneState = 0;
                    break;
                case 2:
                    twoState = 0;
                    break;
                case 3:
                    threeState = 0;
                    break;
                case 4:
                    fourState = 0;
                    break;
            }
        }

    }

    @Override
    protected void doBusiness(Context mContext) {

    }
}
