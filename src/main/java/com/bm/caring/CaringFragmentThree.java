/*
 * Shows dividend share figures in four text views from one request to the red stock endpoint, sent
 * when the fragment's data is initialised. On success the first text is fixed, and the other three
 * embed the sent, remaining and held counts. Each count is set in red through HTML markup. Code -2
 * sends the user to login, and other failures toast the server message.
 */
package com.bm.caring;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.bean.CaringThighInfo;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.SuperToast;

import java.util.HashMap;

@Route(path = "/caring/CaringViewFragThree")
public class CaringFragmentThree extends BaseMvpFragment {

    // 获得总股数
    private TextView tv_caring_all_thigh;
    // 平台已赠送出股数
    private TextView tv_caring_give_thigh;
    // 剩余股数
    private TextView tv_caring_remnant_thigh;
    // 我已有股数
    private TextView tv_caring_user_thigh;

    @Override
    protected int getLayoutId() {
        return R.layout.caring_fragment_view_three;
    }

    @Override
    protected void initView(View parent) {
        tv_caring_all_thigh = parent.findViewById(R.id.tv_caring_all_thigh);
        tv_caring_give_thigh = parent.findViewById(R.id.tv_caring_give_thigh);
        tv_caring_remnant_thigh = parent.findViewById(R.id.tv_caring_remnant_thigh);
        tv_caring_user_thigh = parent.findViewById(R.id.tv_caring_user_thigh);
    }

    @Override
    protected void initData() {
        // Unlike CaringFragmentOne, no loading view is shown or hidden around this request.
        getData();
    }

    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("def", "0");
        HttpUtils.with(mContext).post().url("/front/raise/red/stock").addParams(map).execute(new EngineOtherCallBack<BaseResp<CaringThighInfo>>() {
            @Override
            public void onSuccessData(BaseResp<CaringThighInfo> result) {
                if (result.isOk()) {
                    CaringThighInfo thighInfo = result.getObj();
                    // The total is a constant string and does not come from the response.
                    tv_caring_all_thigh.setText("500W分红股");
                    // fromHtml turns the font tag into styled text, so only the count and its unit
                    // appear in red.
                    tv_caring_give_thigh.setText(AppCommonUtil.fromHtml("平台已赠送出: <font color='#FF0000'>" + thighInfo.getHasSend() + " 股</font>"));
                    tv_caring_remnant_thigh.setText(AppCommonUtil.fromHtml("500W还剩余：<font color='#FF0000'>" + thighInfo.getResidue() + " 股</font>"));
                    tv_caring_user_thigh.setText(AppCommonUtil.fromHtml("我已有：<font color='#FF0000'>" + thighInfo.getHold() + " 股</font>"));
                } else {
                    // Code -2 shows a toast asking to log in again and opens the login screen; any
                    // other failure shows the server message.
                    if (result.getCode() == -2) {
                        SuperToast.init().textNormal("请重新登录");
                        ARouteUtils.startLoginActivity();
                    } else {
                        SuperToast.init().textNormal(result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Empty; the request runs from initData only.
     */
    @Override
    protected void lazyFetchData() {

    }
}
