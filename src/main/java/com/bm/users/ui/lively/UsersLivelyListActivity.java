/*
 * Shows the user's activity value in a collapsing header and loads a paged list of activity
 * records from "/front/profit/activity/pagination", 20 per page. A pull-to-refresh, or a return
 * from login with RESULT_OK, restarts at the first page. Load-more can be triggered by both the
 * refresh layout and a scroll listener on the list. Both routes go through onRefreshOrLoadData,
 * which calls getData. Each response lands in dealListData, which updates the shared result list,
 * the page index and mIsHasData. mIsHasData then decides whether later requests are sent at all.
 */
package com.bm.users.ui.lively;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.bm.users.ui.devote.bean.UsersDevoteListBean;
import com.bm.users.ui.lively.adapter.UsersLivelyListAdapter;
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
 * 活跃度明细
 */
@Route(path = "/users/UsersLivelyListAct")
public class UsersLivelyListActivity extends BaseMvpActivity {

    /**
     * Package-private so the intent injector can assign it; initData replaces a null or empty
     * value with "0".
     */
    String mLively;

    private AppBarLayout mAblTop;
    private TextView mTvLively;
    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;
    private TextView mTvNoData;

    /**
     * Tracks the page to request next; created in initRefreshListen, so doBusiness must run before
     * any load call uses it.
     */
    private PageIndexListener mIndexListener;
    /**
     * Owned by this screen and passed by reference to the adapter, so clearing or appending here
     * changes what the list shows once notified.
     */
    private List<UsersDevoteListBean.ListBean> mResultList = new ArrayList<>();
    private UsersLivelyListAdapter mAdapter;

    /*是否有数据*/
    private boolean mIsHasData = true;
    /*透明状态*/
    private boolean mIsTransparent = true;

    /**
     * Only sets the status bar style; intent values reach mLively through the injector rather than
     * through this method.
     */
    @Override
    protected void initIntentParam(Intent intent) {
        // 设置状态栏样式
        setStatusColorMark(5, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_lively_list_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("活跃度明细")
                .setTitleBarBg(Color.TRANSPARENT)
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mAblTop = findViewById(R.id.abl_users_lively_list_head);
        mTvLively = findViewById(R.id.tv_users_lively_value_text);

        mSrlView = findViewById(R.id.srl_users_lively_list_view);
        mRvData = findViewById(R.id.rv_users_lively_list_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mTvNoData = findViewById(R.id.tv_users_lively_list_no);
    }

    @Override
    protected void initData() {
        // A missing extra would otherwise leave the header text null.
        if (TextUtils.isEmpty(mLively)) {
            mLively = "0";
        }
        mTvLively.setText(mLively);

        // Flips the title bar between transparent and filled once the header has scrolled more
        // than 20 pixels up (offset below -20).
        mAblTop.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 标题栏透明切换
                if (verticalOffset >= -20) {
                    // The state flag makes each branch restyle the bar only on a change, not on
                    // every offset event. Because the flag starts true, the title set in
                    // initTitleBar stays until the header first crosses the threshold and comes
                    // back.
                    if (!mIsTransparent) {
                        mCommonTitleBar.setTitleBarBg(Color.TRANSPARENT);
                        mCommonTitleBar.setTitleText("");
                    }
                    mIsTransparent = true;
                } else {
                    if (mIsTransparent) {
                        mCommonTitleBar.setTitleBarBackground(R.drawable.users_lively_title_bar_bg);
                        mCommonTitleBar.setTitleText("活跃度明细");
                    }
                    mIsTransparent = false;
                }
            }
        });

        // The adapter wraps mResultList itself, so later changes to that list only need
        // notifyDataSetChanged.
        mAdapter = new UsersLivelyListAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
    }

    @Override
    protected void doBusiness(Context mContext) {
        // RecyclerView监听
        addRecyclerViewListener();
        // 刷新/加载更多监听
        initRefreshListen();

        // Listeners and mIndexListener are set up first, because the initial refresh reads the
        // page index.
        showLoadView();
        onRefreshOrLoadData(true);
    }

    /*刷新/加载更多监听*/
    private void initRefreshListen() {
        // Load-more is enabled here, and dealListData may later mark it as having no more data or
        // reset that state.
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
     * 下拉/加载更多数据
     */
    private void onRefreshOrLoadData(boolean isRefresh) {
        /*下拉刷新设置*/
        if (isRefresh) {
            // A refresh re-enables requests that an earlier empty, final or failed response had
            // stopped.
            mIsHasData = true;
            mIndexListener.resetPageIndex();
            /*加载更多判断是否还有数据*/
        } else if (!mIndexListener.isLoadMoreData()) {
            dismissLoadView();
            return;
        }
        // A refresh always reaches here; a load-more reaches here only when the index listener
        // reports more data.
        getData();
    }

    /*获取数据*/
    private void getData() {
        // Once a response ends the data, later scroll or load-more events send no request until
        // the next refresh.
        if (!mIsHasData) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The page index is read before the response arrives; dealListData advances it only after
        // a non-empty success.
        params.put("pageNum", mIndexListener.getPageIndex());
        params.put("pageSize", 20);

        HttpUtils.with(mContext)
                .url("/front/profit/activity/pagination")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<UsersDevoteListBean>>() {

                    @Override
                    public void onError(Exception e) {
                        // A network error leaves mIsHasData and the page index unchanged, so the
                        // same page can be requested again.
                        super.onError(e);
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        mSrlView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersDevoteListBean> backInfo) {
                        dealListData(backInfo);
                    }

                });
    }

    private void dealListData(BaseResp<UsersDevoteListBean> backInfo) {
        // Every response ends the spinner and both refresh indicators first, whichever branch
        // follows.
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if (backInfo.isOk()) {
            UsersDevoteListBean backObj = backInfo.getObj();
            // An empty or missing list ends paging without advancing the page index, and the empty
            // view appears only if this was page 1.
            if (backObj == null || backObj.getList() == null || backObj.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }

            List<UsersDevoteListBean.ListBean> listData = backObj.getList();
            // 隐藏暂无数据
            setNoDataStyle(false);
            // 第一页清空旧数据
            if (mIndexListener.getPageIndex() == 1 && mResultList != null) {
                // The check runs before addPageIndex, so it refers to the page just fetched. A
                // refresh therefore replaces the old rows, while later pages append to them.
                mResultList.clear();
            }
            // After a successful page 1, the next request asks for the following page.
            mIndexListener.addPageIndex();

            // The server's hasNextPage flag, not the returned row count, decides whether more
            // pages exist.
            if (!backObj.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                mSrlView.resetNoMoreData();
            }

            // Rows are appended only after the page-1 clear, so a refresh never shows old and new
            // rows together.
            mResultList.addAll(listData);
            mAdapter.notifyDataSetChanged();
        } else {
            // A failed response stops paging until the next refresh. If its message contains login
            // text, the login screen opens, and onActivityResult later handles the result.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            if (AppCommonUtil.isContainLoginText(backInfo.getMsg())) {
                // 需要重新登录
                ARouteUtils.startLoginActivity((Activity) mContext);
            }
        }
    }

    /**
     * type =true：暂无数据显示
     * type =false：暂无数据隐藏
     */
    private void setNoDataStyle(boolean type) {
        if (type) {
            // On later pages the rows already loaded stay on screen, and only the no-more-data
            // state from the caller applies.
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
        // Notifies only when showing the empty state, because the page-1 clear above may have
        // emptied the list.
        if (type) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /*RecyclerView监听*/
    private void addRecyclerViewListener() {
        // Reaching the bottom of the list asks for the next page through the same path as the
        // refresh layout's load-more. Both can fire, and the index listener decides whether a
        // request goes out.
        OnRcvLoadMoreListener loadMoreListener = new OnRcvLoadMoreListener() {
            // 滑动到底部自动加载
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        mRvData.addOnScrollListener(loadMoreListener);
    }


    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On returning from the login request, RESULT_OK reloads from page 1; any other result
        // closes this screen.
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            // A successful login restarts from the first page with the loading view shown, just
            // like the first load in doBusiness.
            if (resultCode == Activity.RESULT_OK) {
                showLoadView();
                onRefreshOrLoadData(true);
            } else {
                finish();
            }
        }
    }

}
