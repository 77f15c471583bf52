/*
 * Collects the free-text application explanation, which is step two of the crowdfunding hub, and
 * posts it to the server. The submit button checks that the trimmed text is not empty, then sends
 * it as "applyContent". When the server returns code 0, the screen sets RESULT_OK and finishes,
 * which lets the caller mark the step as submitted.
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
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.flyco.roundview.RoundTextView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/caring/CaringViewExplain")
public class CaringCrowExplainActivity extends BaseMvpActivity {


    private EditText et_caring_crow_explain;
    private RoundTextView rtv_caring_explain_submit;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(Color.TRANSPARENT, Color.parseColor("#270DB8"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caring_crow_explain_activity;
    }

    @Override
    protected void initTitleBar(CommonTitleBar entity) {
        entity.setTitleText("申请说明").setTitleTextColor(Color.parseColor("#ffffff"))
                .setTitleBarBg(Color.parseColor("#270DB8"))
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {

        et_caring_crow_explain = findViewById(R.id.et_caring_crow_explain);
        rtv_caring_explain_submit = findViewById(R.id.rtv_caring_explain_submit);
        rtv_caring_explain_submit.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        if (view.getId() == R.id.rtv_caring_explain_submit) {
            submit();
        }
    }

    /**
     * Input that is only whitespace counts as empty. For example, "  " trims to "", so a toast is
     * shown and no request is sent.
     */
    private void submit() {

        if (TextUtils.isEmpty(et_caring_crow_explain.getText().toString().trim())) {
            Toast.makeText(this, "请填写申请说明", Toast.LENGTH_SHORT).show();

            return;
        }
        postExplain();
    }

    private void postExplain() {

        Map<String, Object> params = new HashMap<>();


        // The same trimmed text that passed validation is sent, so leading and trailing spaces
        // never reach the server.
        params.put("applyContent", et_caring_crow_explain.getText().toString().trim()); // 申请原因

        HttpUtils.with(mContext)
                .post()
                .url("/front/raise/apply/illustration")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccessData(BaseResp<String> stringBaseResp) {
                        int code = stringBaseResp.getCode();
                        // Only code 0 sets RESULT_OK and closes the screen. Code -1 shows the
                        // server's message and keeps the form open for another try, code -2
                        // redirects to login, and any other code does nothing visible.
                        if (code == 0) {

                            SuperToast.init().textNormal(stringBaseResp.getMsg());
                            setResult(RESULT_OK);
                            finish();
                        } else if (code == -1) {
                            SuperToast.init().textNormal(stringBaseResp.getMsg());
                        } else if (code == -2) {
                            SuperToast.init().textNormal("请重新登录");
                            ARouteUtils.startLoginActivity();
                        }
                    }
                });

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void doBusiness(Context mContext) {

    }
}
