/*
 * Shows a paged list of the user's trade orders with status "0", using the same refresh, load-more
 * and scroll auto-load flow: onRefreshOrLoadData, then getData, then dealListData fills
 * mResultList, the list the adapter also displays. The adapter reports button taps through
 * OnCircleBuyMyListener, and a marks code of 0 cancels that order. A successful cancel removes the
 * row locally instead of reloading. updateLogData is public, so other code can force a full
 * reload; onActivityResult here only logs.
 */
package com.bm.users.ui.circle;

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
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;
import com.bm.users.R;
import com.bm.users.ui.circle.adapter.UsersCircleBuyMyAdapter;
import com.bm.users.ui.circle.bean.UsersCircleMainItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/users/UsersCircleBuyMyFrag")
public class UsersCircleBuyMyFragment extends BaseMvpFragment {

    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;
    /**
     * The adapter is given this same list instance, so every change is made in place and followed
     * by notifyDataSetChanged.
     */
    private List<UsersCircleMainItemBean.ListBean> mResultList = new ArrayList<>();
    private UsersCircleBuyMyAdapter mAdapter;
    private PageIndexListener mIndexListener;
    /**
     * When false, getData sends no request; only a refresh sets it back to true.
     */
    private boolean mIsHasData = true;
    private TextView mTvNoData;
    private int mClickPos;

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
        // The adapter and the first load are created here, and setNoDataStyle and dealListData
        // call mAdapter, so they depend on this having run first.
        mAdapter = new UsersCircleBuyMyAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnCircleBuyMyListener(new UsersCircleBuyMyAdapter.OnCircleBuyMyListener() {
            @Override
            public void onMarks(int marks, int position) {
                mClickPos = position;
                if (marks == 0) {//取消
                    cancelOrder(mResultList.get(position).getId());
                }
            }
        });

        // The loading view stays up until dealListData or onError dismisses it.
        showLoadView();
        updateLogData();
    }

    /**
     * On success the row of orderId is removed locally with no reload. The removal goes by
     * orderId, not by mClickPos, which a later click or a refresh may have changed.
     */
    private void cancelOrder(String orderId) {
        // The loading view covers the cancel request and is dismissed in both callbacks.
        showLoadView();
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpUtils.with(mContext).url("/front/trade/cancelOrder").addParams(map).post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> data) {
                        dismissLoadView();
                        if (data.isOk()) {
                            SuperToast.init().textNormal("取消成功");
                            // A linear search by id removes at most the first match. If a refresh
                            // has already dropped that order, nothing is removed.
                            for (int i = 0; i < mResultList.size(); i++) {
                                if (orderId.equals(mResultList.get(i).getId())) {
                                    mResultList.remove(i);
                                    break;
                                }
                            }
                            // Removing the last row shows the same empty view that setNoDataStyle
                            // uses for an empty first page.
                            if (mResultList.size() <= 0) {
                                mTvNoData.setVisibility(View.VISIBLE);
                                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_data_no_img, 0, 0);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On failure the server message is shown and the list is left as it
                            // was. Login text in the message opens the login screen.
                            SuperToast.init().textNormal(data.getMsg());
                            if (AppCommonUtil.isContainLoginText(data.getMsg())) {
                                ARouteUtils.startLoginActivity();
                            }
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh reloads from the first page, while footer load-more shares the next-page
     * path with scroll auto-load.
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
     * This is a full reload from the first page, and lazyFetchData uses it for the first load.
     */
    public void updateLogData() {
        onRefreshOrLoadData(true);
    }

    /**
     * A refresh resets the page index and the end-of-data flag. A load-more sends nothing and only
     * hides the loading view when PageIndexListener reports that nothing more may be loaded.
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

    private void getData() {
        // This stops requests after an empty page, a last page or a non-ok response, until the
        // next refresh.
        if (!mIsHasData) return;
        Map<String, Object> map = new HashMap<>();
        // Only orders with status "0" are requested, with the page number from PageIndexListener
        // and a fixed page size of 10.
        map.put("status", "0");
        map.put("pageNum", mIndexListener.getPageIndex());
        map.put("pageSize", 10);
        HttpUtils.with(mContext).url("/front/trade/myOrderList").addParams(map).post()
                .execute(new EngineOtherCallBack<BaseResp<UsersCircleMainItemBean>>() {
                    @Override
                    public void onError(Exception e) {
                        // Both indicators are ended, and mIsHasData is left unchanged, so a retry
                        // can still request.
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
            // A missing or empty list ends paging. On page 1 the rows are cleared and the empty
            // view is shown; on a later page the loaded rows stay.
            if (itemBean == null || itemBean.getList() == null
                    || itemBean.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }

            List<UsersCircleMainItemBean.ListBean> mList = itemBean.getList();
            setNoDataStyle(false);

            // Page 1 means a refresh, so the old rows are cleared before appending. This check
            // runs before addPageIndex, so it refers to the page just fetched.
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) mResultList.clear();
            }

            // The index advances only after a non-empty success. For example, once the first page
            // is stored, the next load-more asks for the following index.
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
            // A non-ok response ends paging until a refresh, and login text in the message opens
            // the login screen.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            if (AppCommonUtil.isContainLoginText(data.getMsg())) {
                ARouteUtils.startLoginActivity();
            }
        }
    }

    /**
     * The empty view appears only on page 1. The notify here covers the clear, and the non-empty
     * path notifies in dealListData.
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
        LogUtil.e("CircleDetailsResultCode", "21-> requestCode->" + requestCode + ", resultCode->" + resultCode + ", data->" + data);
    }
}
