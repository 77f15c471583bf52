/*
 * Shows a paged list of trade orders or records, chosen by mMarks, with pull-to-refresh, footer
 * load-more and scroll auto-load. initView finds the views and initData installs the listeners.
 * lazyFetchData then builds the adapter and starts the first refresh. Every load goes through
 * onRefreshOrLoadData, then getData, then dealListData, which fills mResultList, the list the
 * adapter also displays. In mode 2 a tapped row opens a detail screen, and its result updates that
 * row in place without a refetch.
 */
package com.bm.users.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.LogUtil;
import com.bm.users.R;
import com.bm.users.ui.circle.adapter.UsersCircleCenterAdapter;
import com.bm.users.ui.circle.bean.UsersCircleMainItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/users/UsersCircleBuyLogFrag")
public class UsersCircleBuyLogFragment extends BaseMvpFragment {

    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;
    /**
     * The adapter is given this same list instance, so it is only mutated in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<UsersCircleMainItemBean.ListBean> mResultList = new ArrayList<>();
    private UsersCircleCenterAdapter mAdapter;
    private PageIndexListener mIndexListener;
    /**
     * When false, getData sends no request; only a refresh sets it back to true.
     */
    private boolean mIsHasData = true;
    private TextView mTvNoData;
    /**
     * The row opened for detail, kept so onActivityResult knows which entry to update.
     */
    private int mClickPos;
    /**
     * Selects the request: 1 means myOrderList with status "0", 2 means myRecordList with no
     * status, and 3 means myOrderList with status "1". Only 2 makes rows clickable.
     */
    private int mMarks = 0;

    /**
     * Call this before lazyFetchData, because the value is copied into the adapter there and read
     * again by getData on every request.
     */
    public void setCircleMarks(int circleMarks) {
        mMarks = circleMarks;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_fragment_circle_buy_log;
    }

    @Override
    protected void initView(View parent) {
        mSrlView = parent.findViewById(R.id.srl_circle_main_log_view);
        mRvData = parent.findViewById(R.id.rv_circle_main_log_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));

        mTvNoData = parent.findViewById(R.id.tv_circle_main_log_no);
    }

    @Override
    protected void initData() {
        addRecyclerViewListener();
        initRefreshListen();
    }

    @Override
    protected void lazyFetchData() {
        // The adapter and the first load are set up here, after initData has installed the
        // listeners; setNoDataStyle and dealListData call mAdapter and depend on this having run.
        mAdapter = new UsersCircleCenterAdapter(mContext, mResultList);
        mAdapter.setCircleMarks(mMarks);
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dealItemClick(position);
            }
        });

        // The loading view stays up until dealListData or onError dismisses it.
        showLoadView();
        onRefreshOrLoadData(true);
    }

    private void dealItemClick(int position) {
        mClickPos = position;
        if (mMarks == 2) {
            // The request code 188 must match the check in onActivityResult, or the detail
            // screen's result is ignored.
            ARouteUtils.startCircleItemDetails(getActivity(), "/users/UsersCircleLogAct", mResultList.get(position).getId(), 188);
        }
    }

    /**
     * Pull-to-refresh reloads from the first page, while footer load-more goes through the same
     * next-page path as scroll auto-load.
     */
    private void initRefreshListen() {
        mIndexListener = new PageIndexListener();
        mSrlView.setEnableLoadMore(true);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshOrLoadData(true);
            }
        });
        mSrlView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onRefreshOrLoadData(false);
            }
        });
    }

    /**
     * A refresh resets the page index and clears the end-of-data flag before fetching. A load-more
     * first asks PageIndexListener whether more may be loaded, and if not it only hides the
     * loading view and sends nothing.
     */
    private void onRefreshOrLoadData(boolean isRefresh) {
        if (isRefresh) {
            mIsHasData = true;
            mIndexListener.resetPageIndex();
        } else if (!mIndexListener.isLoadMoreData()) {
            dismissLoadView();
            return;
        }
        getData();
    }

    //获取数据
    private void getData() {
        // This stops requests after an empty page, a last page or a non-ok response, until the
        // next refresh.
        if (!mIsHasData) return;
        Map<String, Object> map = new HashMap<>();
        String url = null;
        if (mMarks == 1) {
            map.put("status", "0");
            url = "/front/trade/myOrderList";
        } else if (mMarks == 2) {
            url = "/front/trade/myRecordList";
        } else if (mMarks == 3) {
            map.put("status", "1");
            url = "/front/trade/myOrderList";
        }
        // The page number comes from PageIndexListener, and the page size is fixed at 10.
        map.put("pageNum", mIndexListener.getPageIndex());
        map.put("pageSize", 10);

        HttpUtils.with(mContext).url(url).addParams(map).post()
                .execute(new EngineOtherCallBack<BaseResp<UsersCircleMainItemBean>>() {
                    @Override
                    public void onError(Exception e) {
                        // Both indicators are ended so they stop spinning, and mIsHasData is left
                        // unchanged, so a later refresh or load-more can retry.
                        super.onError(e);
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        mSrlView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersCircleMainItemBean> data) {
                        dealListData(data);
                    }
                });
    }

    private void dealListData(BaseResp<UsersCircleMainItemBean> data) {
        // The indicators are finished first, whatever the response turns out to be.
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();

        if (data.isOk()) {
            UsersCircleMainItemBean itemBean = data.getObj();
            // A missing or empty list is treated as the end of the data. On page 1 setNoDataStyle
            // clears the rows and shows the empty view; on a later page the rows already loaded
            // stay.
            if (itemBean == null || itemBean.getList() == null
                    || itemBean.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }

            List<UsersCircleMainItemBean.ListBean> mList = itemBean.getList();
            setNoDataStyle(false);

            // Page 1 means a refresh. The old rows' timers are cancelled and the rows cleared
            // before appending, so a refresh replaces the list instead of duplicating it. This
            // check runs before addPageIndex, so it refers to the page just fetched.
            if (mIndexListener.getPageIndex() == 1) {
                if (mAdapter != null) mAdapter.cancelAllTimers();
                if (mResultList != null) mResultList.clear();
            }

            // The index advances only after a non-empty success. For example, after the first page
            // returns 10 rows with a next page, the next load-more asks for the following index.
            mIndexListener.addPageIndex();
            // With no next page, further loading is locked. Otherwise resetNoMoreData re-enables
            // the footer after an earlier end state.
            if (!itemBean.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else mSrlView.resetNoMoreData();

            mResultList.addAll(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-ok response ends paging until a refresh. If the message contains login text,
            // the login screen is opened.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            if (AppCommonUtil.isContainLoginText(data.getMsg())) {
                ARouteUtils.startLoginActivity();
            }
        }
    }

    /**
     * The empty view appears only on page 1, so an empty later page keeps the rows. The notify
     * here covers the clear; the non-empty path notifies in dealListData instead.
     */
    private void setNoDataStyle(boolean isNoData) {
        if (isNoData) {
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) mResultList.clear();
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_data_no_img, 0, 0);
            }
        } else {
            mTvNoData.setVisibility(View.GONE);
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (isNoData) mAdapter.notifyDataSetChanged();
    }

    private void addRecyclerViewListener() {
        OnRcvLoadMoreListener mRcvLoadMoreLis = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        // Scrolling near the end triggers the same load-more path as the footer.
        mRvData.addOnScrollListener(mRcvLoadMoreLis);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("CircleDetailsResultCode", "requestCode->" + requestCode + ", resultCode->" + resultCode + ", data->" + data);
        // Only a RESULT_OK from the detail screen started with code 188 is handled. The
        // "CircleOperateMarks" extra 1 leaves the row unchanged, while 2 and 3 set the row's
        // status text and a zero countdown.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int marks = data.getIntExtra("CircleOperateMarks", 0);
                if (marks == 1) {//取消  不删
                } else if (marks == 2) {//确认
                    mResultList.get(mClickPos).setStatusStr("完成");
                    mResultList.get(mClickPos).setCountdown(0);
                    mAdapter.notifyDataSetChanged();
                } else if (marks == 3) {//申述
                    mResultList.get(mClickPos).setStatusStr("申诉");
                    mResultList.get(mClickPos).setCountdown(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's timers are stopped when the fragment is destroyed.
        if (mAdapter != null) mAdapter.cancelAllTimers();
    }
}
