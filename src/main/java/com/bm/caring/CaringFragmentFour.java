/*
 * Shows a pull-to-refresh list that loads more rows page by page from the raise page endpoint.
 * initData binds the RecyclerView to an adapter over mResultBean, routes both gestures to
 * onRefreshOrLoadData and starts the first load. onRefreshOrLoadData resets or checks the page
 * index in mIndexListener, then calls getPageData. The response callback stops the spinners,
 * replaces or extends the list, and advances the page. An empty first page swaps the list for an
 * empty-state image and text.
 */
package com.bm.caring;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.caring.adapter.CaringCrowNumAdapter;
import com.bm.caring.bean.CaringCrowNumInfo;
import com.bm.frame.arouter.ARouteUtils;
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

@Route(path = "/caring/CaringViewFragFour")
public class CaringFragmentFour extends BaseMvpFragment {

    private ImageView iv_caring_crowd_not_data;
    private TextView tv_caring_crowd_text;
    private RecyclerView rv_caring_crowd_data;
    private SmartRefreshLayout srl_caring_crowd;
    /**
     * The adapter holds this same instance, which is cleared and filled in place before
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<CaringCrowNumInfo.ListBean> mResultBean = new ArrayList<>();
    /**
     * Holds the next page number to request; the callback treats index 1 as the first page.
     */
    private PageIndexListener mIndexListener;
    private CaringCrowNumAdapter caringCrowNumAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.caring_fragment_view_four;
    }

    @Override
    protected void initView(View parent) {
        iv_caring_crowd_not_data = parent.findViewById(R.id.iv_caring_crowd_not_data);
        tv_caring_crowd_text = parent.findViewById(R.id.tv_caring_crowd_text);
        rv_caring_crowd_data = parent.findViewById(R.id.rv_caring_crowd_data);
        srl_caring_crowd = parent.findViewById(R.id.srl_caring_crowd);
    }

    @Override
    protected void initData() {
        mIndexListener = new PageIndexListener();
        rv_caring_crowd_data.setLayoutManager(new LinearLayoutManager(mContext));
        caringCrowNumAdapter = new CaringCrowNumAdapter(mContext, mResultBean);
        rv_caring_crowd_data.setAdapter(caringCrowNumAdapter);
        srl_caring_crowd.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshOrLoadData(true);
            }
        });
        srl_caring_crowd.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onRefreshOrLoadData(false);
            }
        });
        // The reset makes the first request ask for the first page; the loading view is hidden by
        // dismissLoadView in the response callback.
        onRefreshOrLoadData(true);
        showLoadView();
    }

    /**
     * True means a full refresh from the first page; false is a load-more that goes ahead only
     * while the listener allows more pages.
     */
    private void onRefreshOrLoadData(boolean clearData) {
        if (clearData) {
            mIndexListener.resetPageIndex();
        } else {
            if (!mIndexListener.isLoadMoreData()) {
                // The footer spinner is stopped here because no request, and so no callback, will
                // finish it.
                srl_caring_crowd.finishLoadMore();
                return;
            }
        }
        getPageData();
    }

    private void getPageData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", mIndexListener.getPageIndex());
        map.put("pageSize", "20");
        HttpUtils.with(mContext).post().url("/front/raise/raise/page").addParams(map).isUiThread(true)
                .execute(new EngineOtherCallBack<BaseResp<CaringCrowNumInfo>>() {
                    @Override
                    public void onSuccessData(BaseResp<CaringCrowNumInfo> result) {
                        // Both spinners are stopped on every response, whichever gesture started
                        // the request.
                        srl_caring_crowd.finishRefresh();
                        srl_caring_crowd.finishLoadMore();
                        dismissLoadView();
                        switch (result.getCode()) {
                            case 0:
                                CaringCrowNumInfo resultBean = result.getObj();
                                List<CaringCrowNumInfo.ListBean> mData = resultBean.getList();
                                // With a null or empty list, the first page drops old rows and
                                // shows the empty state; on later pages the rows already shown
                                // stay and only the footer is closed.
                                if (mData == null || mData.size() == 0) {
                                    if (mIndexListener.getPageIndex() == 1) {
                                        mResultBean.clear();
                                        caringCrowNumAdapter.notifyDataSetChanged();
                                        rv_caring_crowd_data.setVisibility(View.GONE);
                                        iv_caring_crowd_not_data.setVisibility(View.VISIBLE);
                                        tv_caring_crowd_text.setVisibility(View.VISIBLE);
                                    }
                                    srl_caring_crowd.finishLoadMoreWithNoMoreData();
                                } else {
                                    rv_caring_crowd_data.setVisibility(View.VISIBLE);
                                    iv_caring_crowd_not_data.setVisibility(View.GONE);
                                    tv_caring_crowd_text.setVisibility(View.GONE);
                                    // Old rows are cleared only once a first page arrives, so
                                    // during a pull-to-refresh the previous rows stay visible
                                    // until then.
                                    if (mIndexListener.getPageIndex() == 1) {
                                        mResultBean.clear();
                                    }
                                    // A short page or a zero nextPage ends load-more; for example
                                    // 7 rows, or 10 rows with nextPage 0, mark no more data, yet
                                    // those rows are still appended.
                                    if (mData.size() < 10 || resultBean.getNextPage() == 0) {
                                        srl_caring_crowd.finishLoadMoreWithNoMoreData();
                                    }
                                    mResultBean.addAll(mData);
                                    // The index advances only after a non-empty page, so an empty
                                    // list or a non-zero code leaves the next request on the same
                                    // page.
                                    mIndexListener.addPageIndex();
                                    caringCrowNumAdapter.notifyDataSetChanged();
                                }
                                break;
                            // Code -2 shows a log-in-again toast and opens login, leaving the list
                            // and page index as they were.
                            case -2:
                                SuperToast.init().textNormal("请重新登录");
                                ARouteUtils.startLoginActivity();
                                break;
                            default:
                                break;
                        }

                    }
                });

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Empty; all loading starts from initData and the refresh listeners.
     */
    @Override
    protected void lazyFetchData() {

    }
}
