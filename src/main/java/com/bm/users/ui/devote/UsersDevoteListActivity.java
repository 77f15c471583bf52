/*
 * Shows a contribution balance taken from the mDevote extra, plus a paged history fetched 20 rows
 * at a time from /front/profit/contribution/pagination. The title bar turns opaque as the header
 * collapses. Pull-to-refresh, the SmartRefreshLayout footer and the RecyclerView auto-load
 * listener all go through onRefreshOrLoadData, which resets or checks paging and then calls
 * getData. dealListData appends each result, advances the page and toggles the no-data view.
 * mIsHasData and mIndexListener are paging state shared by all these paths, and a login-related
 * error message sends the user to the login screen.
 */
package com.bm.users.ui.devote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;
import com.bm.users.ui.devote.adapter.UsersDevoteListAdapter;
import com.bm.users.ui.devote.bean.UsersDevoteListBean;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贡献值明细
 */
@Route(path = "/users/UsersDevoteListAct")
public class UsersDevoteListActivity extends BaseMvpActivity {

    /**
     * Package-private so the ARouter injector can assign it from the intent. It may be null.
     */
    String mDevote;
    private AppBarLayout mAblTop;
    private TextView mTvDevote;
    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;
    private TextView mTvNoData;

    // 分页控制
    private PageIndexListener mIndexListener;

    /**
     * Handed to the adapter in initData and only changed in place with clear and addAll, never
     * reassigned, so notifyDataSetChanged reflects the edits.
     */
    private List<UsersDevoteListBean.ListBean> mResultList = new ArrayList<>();
    // 适配器
    private UsersDevoteListAdapter mAdapter;
    // 是否有加载更多
    private boolean mIsHasData = true;
    // 是否是透明背景
    private boolean mIsTransparent = true;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F6F6F6")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_devote_list_layout;
    }


    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("贡献值明细")
                .setTitleBarBg(Color.TRANSPARENT)
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mAblTop = findViewById(R.id.abl_users_devote_list_head);
        mTvDevote = findViewById(R.id.tv_users_devote_value_text);
        mSrlView = findViewById(R.id.srl_users_devote_list_view);
        mRvData = findViewById(R.id.rv_users_devote_list_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mTvNoData = findViewById(R.id.tv_users_devote_list_no);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initData() {
        if(TextUtils.isEmpty(mDevote)){
            mDevote = "0";
        }
        // Wraps the balance in three nested big tags and a colour span, then two line breaks
        // before the caption, so the number renders enlarged above "贡献值余额". An empty extra shows
        // 0.
        mTvDevote.setText(AppCommonUtil.fromHtml("<big><big><big>" + AppCommonUtil.setHtmlColor("#F5A623", mDevote) +
                "</big></big></big><br/><br/>贡献值余额"));
        mAblTop.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and grows more negative as
                // it collapses. Anything down to -20 counts as expanded, while -21 switches to the
                // opaque bar. mIsTransparent makes each branch touch the title bar only when the
                // state flips, not on every scroll callback.
                if (verticalOffset >= -20 ) {
                    // 展开时透明
                    if (!mIsTransparent) {
                        mCommonTitleBar.setTitleBarBg(Color.TRANSPARENT);
                        mCommonTitleBar.setTitleText("");
                    }
                    mIsTransparent = true;
                } else {
                    // 折叠时为蓝色
                    if (mIsTransparent) {
                        mCommonTitleBar.setTitleBarBg(Color.parseColor("#270DB8"));
                        mCommonTitleBar.setTitleText("贡献值明细");
                    }
                    mIsTransparent = false;
                }
            }
        });
        mAdapter = new UsersDevoteListAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
    }

    @Override
    protected void doBusiness(Context mContext) {
        addRecyclerViewListener();
        // 下拉刷新
        initRefreshListen();
        // The loading view is shown once here, and dealListData or onError dismisses it.
        showLoadView();
        // 获取数据
        onRefreshOrLoadData(true);
    }

    /**
     * 下拉刷新
     */
    private void initRefreshListen() {
        mIndexListener = new PageIndexListener();
        mSrlView.setEnableLoadMore(true);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(true);
            }
        });
        mSrlView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onRefreshOrLoadData(false);
            }
        });
    }

    /**
     * 加载数据
     */
    private void onRefreshOrLoadData(boolean isRefresh) {
        // A refresh re-enables fetching and rewinds paging. A load-more returns without a request
        // when mIndexListener.isLoadMoreData() is false.
        if (isRefresh) {
            mIsHasData = true;
            mIndexListener.resetPageIndex();
        } else {
            if (!mIndexListener.isLoadMoreData()) {
                dismissLoadView();
                return;
            }
        }
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // False after an empty page, the last page or a non-OK response, and only a refresh sets
        // it back to true.
        if (!mIsHasData) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The page index is read when the request is sent and advanced only in dealListData on a
        // non-empty success. So after a failure the same page is requested again on the next load.
        map.put("pageNum", mIndexListener.getPageIndex());
        map.put("pageSize", 20);
        HttpUtils.with(mContext)
                .url("/front/profit/contribution/pagination")
                .addParams(map)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<UsersDevoteListBean>>() {

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // Errors only stop the spinners and the loading view. mIsHasData and the
                        // page index stay as they were, so the same page can be retried.
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        mSrlView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersDevoteListBean> resp) {
                        dealListData(resp);
                    }
                });
    }

    /**
     * 处理列表数据
     */
    private void dealListData(BaseResp<UsersDevoteListBean> resp) {
        // The spinners are finished first, so every branch below leaves the layout idle.
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if (resp.isOk()) {
            UsersDevoteListBean obj = resp.getObj();
            // A missing or empty page ends paging. On page 1, setNoDataStyle also clears the list
            // and shows the placeholder; on a later page the rows already loaded stay.
            if (obj == null || obj.getList() == null || obj.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }
            List<UsersDevoteListBean.ListBean> list = obj.getList();
            setNoDataStyle(false);
            // Page index 1 means a refresh or the first load, so old rows are dropped before
            // appending. The index is then incremented: after page 1 loads, the next request asks
            // for page 2.
            if (mIndexListener.getPageIndex() == 1) {
                // 第一页清除数据
                if (mResultList != null) {
                    mResultList.clear();
                }
            }
            mIndexListener.addPageIndex();

            // resetNoMoreData re-arms the footer after a refresh that follows an earlier
            // no-more-data state.
            if (!obj.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                mSrlView.resetNoMoreData();
            }
            mResultList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // A non-OK response is treated like an empty page. If the message contains login text,
            // the login screen is also opened, and onActivityResult handles
            // ARouterConfig.UserLoginRequestCode.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            if(AppCommonUtil.isContainLoginText(resp.getMsg())) {
                ARouteUtils.startLoginActivity((Activity) mContext);
            }
        }
    }

    /**
     * 设置没有数据的样式
     */
    private void setNoDataStyle(boolean hasNoData) {
        if (hasNoData) {
            // The placeholder appears only while nothing has loaded yet (page index still 1).
            // Otherwise the existing rows stay visible.
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) {
                    mResultList.clear();
                }
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_data_no_img, 0, 0);
            }
        } else {
            mTvNoData.setVisibility(View.GONE);
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if(hasNoData){
            mAdapter.notifyDataSetChanged();
        }
    }

    // 监听recyclerView上拉加载
    private void addRecyclerViewListener() {
        // Auto-load on scroll takes the same load-more path as the refresh footer, so both are
        // gated by isLoadMoreData and mIsHasData.
        OnRcvLoadMoreListener listener = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        mRvData.addOnScrollListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the login request, RESULT_OK reloads from page 1. Any other result closes this screen.
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // 成功后重新加载
                showLoadView();
                onRefreshOrLoadData(true);
            } else {
                // 否则结束页面
                finish();
            }
        }
    }
}
