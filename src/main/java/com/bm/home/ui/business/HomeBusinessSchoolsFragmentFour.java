/*
 * Shows a pull-to-refresh, load-more list of type 4 business-school entries, fetched 20 per page
 * from the pagination endpoint. initData connects the RecyclerView to an adapter built on
 * mResultBean. Both swipe gestures and the first load go through onRefreshOrLoadData, which resets
 * or checks the page index held by mIndexListener before getFragmentFourData posts the request.
 * The response callback stops the refresh and load-more animations, replaces or appends rows, and
 * marks the last page. Pausing the fragment releases all JCVideoPlayer videos.
 */
package com.bm.home.ui.business;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.home.R;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.view.SuperToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules can create the fragment by path
 * instead of by class.
 */
@Route(path = "/home/HomeBusinessFragFour")
public class HomeBusinessSchoolsFragmentFour extends BaseMvpFragment {

    private RecyclerView rv_business_schools_three;
    private SmartRefreshLayout srl_business_schools_three;
    private PageIndexListener mIndexListener;
    /**
     * getFragmentFourData clears and appends to this same list, then calls notifyDataSetChanged on
     * the adapter built from it.
     */
    private List<BusinessSchoolsBean.ListBean> mResultBean = new ArrayList<>();
    private HomeBusinessFragmentFourAdapter homeBusinessFragmentFourAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_business_schools_three;
    }

    @Override
    protected void initView(View view) {
        rv_business_schools_three = view.findViewById(R.id.rv_business_schools_three);
        srl_business_schools_three = view.findViewById(R.id.srl_business_schools_three);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initData() {
        // Each initData creates a new listener. Its page index supplies pageNum, and every refresh
        // resets it.
        mIndexListener = new PageIndexListener();

        rv_business_schools_three.setLayoutManager(new LinearLayoutManager(mContext));
        homeBusinessFragmentFourAdapter = new HomeBusinessFragmentFourAdapter(mContext, mResultBean);
        rv_business_schools_three.setAdapter(homeBusinessFragmentFourAdapter);

        srl_business_schools_three.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(true);
            }
        });

        srl_business_schools_three.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(false);
            }
        });
        // The first load runs as a refresh, so the index is reset and page 1 replaces the list.
        // showLoadView covers the list until the callback calls dismissLoadView.
        onRefreshOrLoadData(true);
        showLoadView();
    }
    private void getFragmentFourData() {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", "4");
        // pageNum is the listener's current index. The pageSize of 20 has to match the size < 20
        // last-page test in the callback.
        params.put("pageNum", mIndexListener.getPageIndex());
        params.put("pageSize", "20");
        HttpUtils.with(mContext).url("/front/business/pagination").post()
                .addParams(params).execute(new EngineOtherCallBack<BaseResp<BusinessSchoolsBean>>() {
            @Override
            public void onSuccessData(BaseResp<BusinessSchoolsBean> data) {
                // Both the refresh and load-more indicators are finished before anything else,
                // whichever gesture started the request, so a failing response still stops the
                // spinners.
                dismissLoadView();
                srl_business_schools_three.finishRefresh();
                srl_business_schools_three.finishLoadMore();
                int code = data.getCode();
                // Code -2 shows a re-login toast and opens the login screen. Code -1 shows the
                // server's message. Any other failing code returns with no feedback.
                if (!data.isOk()) {
                    if (code == -2) {
                        SuperToast.init().textNormal("请重新登录");
                        ARouteUtils.startLoginActivity();
                    } else if (code == -1) {
                        SuperToast.init().textNormal(data.getMsg());
                    }
                    return;
                }
                List<BusinessSchoolsBean.ListBean> list = data.getObj().getList();
                if (list != null && list.size() != 0) {
                    // On page 1 the old rows are dropped just before the new ones are added, so a
                    // refresh swaps the whole list with one notify.
                    if (mIndexListener.getPageIndex() == 1) {
                        mResultBean.clear();
                    }
                    // A short page ends load-more. For example, 12 rows means no further page
                    // exists. A full page of 20 ends it only when nextPage is 0.
                    if (list.size() < 20) {
                        srl_business_schools_three.finishLoadMoreWithNoMoreData();
                    } else if (data.getObj().getNextPage() == 0) {
                        srl_business_schools_three.finishLoadMoreWithNoMoreData();
                    }
                    mResultBean.addAll(list);
                    // The index advances only after a non-empty page is appended. A failed
                    // response therefore repeats the same page on the next load-more; an empty
                    // one ends load-more below.
                    mIndexListener.addPageIndex();
                    homeBusinessFragmentFourAdapter.notifyDataSetChanged();

                } else {
                    // An empty first page clears the list, so rows from before the refresh don't
                    // linger. An empty later page keeps the rows and only ends load-more.
                    if (mIndexListener.getPageIndex() == 1) {
                        mResultBean.clear();
                        homeBusinessFragmentFourAdapter.notifyDataSetChanged();
                    }
                    srl_business_schools_three.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }
    /**
     * A refresh always resets the index and fetches. A load-more first asks the listener whether
     * more pages are allowed; if not, it only stops the load-more animation.
     */
    private void onRefreshOrLoadData(boolean isRefresh) {
        if (isRefresh) {
            mIndexListener.resetPageIndex();
        } else {
            if (!mIndexListener.isLoadMoreData()) {
                srl_business_schools_three.finishLoadMore();
                return;
            }
        }
        getFragmentFourData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause, so video in the list stops when the fragment leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
