/*
 * Fetches two totals from the raise count endpoint once, when the fragment's data is initialised,
 * and writes them into two text views. getDataHttp posts a single fixed parameter. Its callback
 * hides the loading view and fills both texts on success. On code -2 it sends the user to login;
 * any other failure shows the server message in a toast.
 */
package com.bm.caring;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.bean.CaringRaiseInfo;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.SuperToast;

import java.util.HashMap;

@Route(path = "/caring/CaringViewFragOne")
public class CaringFragmentOne extends BaseMvpFragment {

    /**
     * Filled from getTotalAmount, wrapped in fixed text before and after the number.
     */
    private TextView tv_caring_help_num;
    // 已捐献数
    private TextView tv_caring_donate_num;

    @Override
    protected int getLayoutId() {
        return R.layout.caring_fragment_view_one;
    }

    @Override
    protected void initView(View parent) {
        tv_caring_help_num = parent.findViewById(R.id.tv_caring_help_num);
        tv_caring_donate_num = parent.findViewById(R.id.tv_caring_donate_num);
    }

    @Override
    protected void initData() {
        getDataHttp();
        // The loading view is shown after the request is issued and is dismissed first thing in
        // the callback, whatever the result.
        showLoadView();
    }

    private void getDataHttp() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("def", "0");
        HttpUtils.with(mContext).post().url("/front/raise/count/raise").addParams(map).
                execute(new EngineOtherCallBack<BaseResp<CaringRaiseInfo>>() {
                    @Override
                    public void onSuccessData(BaseResp<CaringRaiseInfo> result) {
                        dismissLoadView();
                        // Only a response that isOk reports reaches the text updates; both texts
                        // stay as laid out otherwise.
                        if (result.isOk()) {
                            CaringRaiseInfo resultBean = result.getObj();
                            tv_caring_help_num.setText("已帮助过" + resultBean.getTotalAmount() + "人");
                            tv_caring_donate_num.setText("已捐献" + resultBean.getRaiseNum() + "个");
                        } else {
                            if (result.getCode() == -2) {
                                SuperToast.init().textNormal("请重新登录");
                                ARouteUtils.startLoginActivity();
                            } else {
                                // Any other failure shows the message returned by the server.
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
     * Empty; the single request runs from initData.
     */
    @Override
    protected void lazyFetchData() {

    }
}
