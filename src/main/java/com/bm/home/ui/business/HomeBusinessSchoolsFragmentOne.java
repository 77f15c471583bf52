/*
 * Fetches type 1 business-school entries once, when the fragment initialises, and shows the first
 * entry's title and content in two TextViews. initData starts the request and the loading view.
 * The success callback dismisses the loading view and handles failure codes with a toast or a jump
 * to login. It leaves the text untouched when the list is missing or empty.
 */
package com.bm.home.ui.business;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.home.R;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.SuperToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so the fragment can be created by path.
 */
@Route(path = "/home/HomeBusinessFragOne")
public class HomeBusinessSchoolsFragmentOne extends BaseMvpFragment {

    private TextView tv_business_schools_fragment_title;
    private TextView tv_business_schools_fragment_content;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_business_schools_one;
    }

    @Override
    protected void initView(View view) {
        tv_business_schools_fragment_title = view.findViewById(R.id.tv_business_schools_fragment_title);
        tv_business_schools_fragment_content = view.findViewById(R.id.tv_business_schools_fragment_content);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initData() {
        getFragmentOneData();
        showLoadView();
    }

    private void getFragmentOneData() {
        Map<String, Object> params = new HashMap<>();
        // Only typeId is sent, with no pageNum or pageSize, and only the first returned row is
        // ever displayed.
        params.put("typeId", "1");
        HttpUtils.with(mContext).url("/front/business/pagination").post()
                .addParams(params).execute(new EngineOtherCallBack<BaseResp<BusinessSchoolsBean>>() {
            @Override
            public void onSuccessData(BaseResp<BusinessSchoolsBean> data) {
                dismissLoadView();
                int code = data.getCode();
                if (!data.isOk()) {
                    // Code -2 asks for a new login and routes to the login screen, and -1 shows
                    // the server message. Other failing codes return silently, after the loading
                    // view is already gone.
                    if (code == -2) {
                        SuperToast.init().textNormal("请重新登录");
                        ARouteUtils.startLoginActivity();
                    } else if (code == -1) {
                        SuperToast.init().textNormal(data.getMsg());
                    }
                    return;
                }
                List<BusinessSchoolsBean.ListBean> list = data.getObj().getList();
                // A null or empty list returns early and leaves whatever text the layout's views
                // already hold.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Title and content both come from row 0, so a list of several entries still shows
                // a single entry.
                tv_business_schools_fragment_title.setText(list.get(0).getTitle());
                tv_business_schools_fragment_content.setText(list.get(0).getContent());
            }
        });
    }
}
