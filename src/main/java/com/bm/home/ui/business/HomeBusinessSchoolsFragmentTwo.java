/*
 * Shows a paged list of entries fetched from "/front/business/pagination" with typeId 2, in a
 * RecyclerView inside a pull-to-refresh layout. initData wires the adapter to the shared
 * mResultBean list and sets the refresh and load-more listeners, then loads page one. A refresh
 * resets the page index before requesting; a load-more first asks the PageIndexListener whether
 * more may be loaded. The callback in getFragmentTwoData replaces the list on page 1 and appends
 * on later pages. It advances the index only after a page that brought items, and closes load-more
 * when a page is short or the next page is 0.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商学院-类目
 */
@Route(path = "/home/HomeBusinessFragTwo")
public class HomeBusinessSchoolsFragmentTwo extends BaseMvpFragment {
    private RecyclerView rv_business_schools_two;
    private SmartRefreshLayout srl_business_schools_two;
    /**
     * The list handed to the adapter in initData; the callback clears and appends to this same
     * instance and then notifies the adapter.
     */
    private List<BusinessSchoolsBean.ListBean> mResultBean = new ArrayList<>();
    private HomeBusinessFragmentTwoAdapter homeBusinessFragmentTwoAdapter;
    /**
     * Holds the page number sent as pageNum: reset by a refresh, advanced after each non-empty
     * page.
     */
    private PageIndexListener mIndexListener;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_business_schools_two;
    }

    @Override
    protected void initView(View view) {
        rv_business_schools_two = view.findViewById(R.id.rv_business_schools_two);
        srl_business_schools_two = view.findViewById(R.id.srl_business_schools_two);

    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initData() {
        mIndexListener = new PageIndexListener();
        rv_business_schools_two.setLayoutManager(new LinearLayoutManager(mContext));
        homeBusinessFragmentTwoAdapter = new HomeBusinessFragmentTwoAdapter(mContext, mResultBean);
        rv_business_schools_two.setAdapter(homeBusinessFragmentTwoAdapter);

        srl_business_schools_two.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(true);
            }
        });
        srl_business_schools_two.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(false);
            }
        });
        // Loads the first page at once; passing true resets the index so the request asks for page
        // 1.
        this.onRefreshOrLoadData(true);
        // The loading view is dismissed in onSuccessData.
        showLoadView();
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * 获取fragment二数据
     */
    private void getFragmentTwoData() {
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", "2");
        map.put("pageNum", mIndexListener.getPageIndex());
        // Pairs with the check below: a page with fewer than 20 items is treated as the last one.
        map.put("pageSize", "20");

        HttpUtils.with(mContext).url("/front/business/pagination")
                .post().addParams(map).execute(new EngineOtherCallBack<BaseResp<BusinessSchoolsBean>>() {
            public void onSuccessData(BaseResp<BusinessSchoolsBean> resp) {
                dismissLoadView();
                // Both finish calls run whichever kind of request this was, so the indicator stops
                // for a refresh as well as a load-more.
                srl_business_schools_two.finishRefresh();
                srl_business_schools_two.finishLoadMore();
                int retCode = resp.getCode();

                if (resp.isOk()) {
                    List<BusinessSchoolsBean.ListBean> currentPageData = resp.getObj().getList();
                    // An empty first page clears the old items so a refresh leaves no stale rows;
                    // any empty page closes load-more and leaves the page index unchanged.
                    if (currentPageData == null || currentPageData.size() == 0) {
                        if (mIndexListener.getPageIndex() == 1) {
                            mResultBean.clear();
                            homeBusinessFragmentTwoAdapter.notifyDataSetChanged();

                        }
                        srl_business_schools_two.finishLoadMoreWithNoMoreData();

                    } else {
                        if (mIndexListener.getPageIndex() == 1) {
                            mResultBean.clear();
                        }

                        // Example: 20 items with nextPage 3 leave load-more open; 12 items, or 20
                        // items with nextPage 0, close it.
                        if (currentPageData.size() < 20
                                || resp.getObj().getNextPage() == 0) {
                            srl_business_schools_two.finishLoadMoreWithNoMoreData();
                        }

                        mResultBean.addAll(currentPageData);

                        // Advanced only after appending, so the next load-more requests the
                        // following page.
                        mIndexListener.addPageIndex();

                        homeBusinessFragmentTwoAdapter.notifyDataSetChanged();

                    }

                } else if (retCode == -2) {
                    SuperToast.init().textNormal("请重新登录");
                    ARouteUtils.startLoginActivity();
                } else if (retCode == -1) {
                    SuperToast.init().textNormal(resp.getMsg());
                }
            }
        });
    }

    /**
     * 下拉或加载更多的数据
     *
     * @param toRefresh 是否刷新，如果不是刷新则为加载更多
     */
    private void onRefreshOrLoadData(boolean toRefresh) {
        if (toRefresh) {
            this.mIndexListener.resetPageIndex();
        } else {
            //判断是否可以进行加载新数据
            if (!this.mIndexListener.isLoadMoreData()) {
                srl_business_schools_two.finishLoadMore();
                return;
            }
        }

        getFragmentTwoData();
    }
}
