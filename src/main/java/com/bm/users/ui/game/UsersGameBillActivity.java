/*
 * Shows the user's transfer history as a paged list that reloads on pull-down and loads more on
 * pull-up or on scrolling to the end. doBusiness registers the listeners and then requests the
 * first page. Every trigger goes through onRefreshOrLoadData, and from there to getData and
 * dealListData. Three pieces of state are shared: mResultList, the same list the adapter was built
 * with; mIndexListener, which holds the current page number; and the mIsHasData flag, which stops
 * requests once the end is reached. A login-text error sends the user to login, and
 * onActivityResult either reloads or closes.
 */
package com.bm.users.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.bm.users.ui.game.adapter.UsersGameBillAdapter;
import com.bm.users.ui.game.bean.UsersGameBillBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:转账明细页面
 */

@Route(path = "/users/UsersGameBillAct")
public class UsersGameBillActivity extends BaseMvpActivity {


    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;

    /**
     * This same list instance is handed to the adapter in initData, so it is cleared or appended
     * here and then followed by notifyDataSetChanged rather than replaced.
     */
    private List<UsersGameBillBean.ListBean> mResultList = new ArrayList<>();
    private UsersGameBillAdapter mAdapter;

    private TextView mTvNoData;

    private PageIndexListener mIndexListener;
    /**
     * Set false by an empty page, a page without a next page, or a failed response; getData sends
     * nothing while it is false, and only a refresh sets it back to true.
     */
    private boolean mIsHasData = true;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F1F1F1")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_game_bill_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("转账明细").setTitleBarBg("#270DB8").setTitleTextColor("#FFFFFF").setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mSrlView = findViewById(R.id.srl_users_game_bill_view);
        mRvData = findViewById(R.id.rv_users_game_bill_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));

        mTvNoData = findViewById(R.id.tv_users_game_bill_no);
    }

    @Override
    protected void initData() {
        mAdapter = new UsersGameBillAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
    }

    @Override
    protected void doBusiness(Context mContext) {
        // initRefreshListen must run before the first onRefreshOrLoadData, because it creates
        // mIndexListener, which that method dereferences.
        addRecyclerViewListener();
        initRefreshListen();

        showLoadView();
        onRefreshOrLoadData(true);
    }

    @Override
    protected void widgetClick(View v) {}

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
     * A refresh resets the page index and re-enables loading. A load-more returns early, hiding
     * the loading view, when mIndexListener reports there is nothing more to load.
     */
    private void onRefreshOrLoadData(boolean isRefresh) {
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
     * Requests the page in mIndexListener with 20 rows per page. On error, both refresh and
     * load-more are finished so neither indicator stays spinning.
     */
    private void getData() {
        if (!mIsHasData) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", mIndexListener.getPageIndex());
        paramsMap.put("pageSize", 20);
        HttpUtils.with(mContext).url("/front/transfer/pagination").addParams(paramsMap).post().execute(new EngineOtherCallBack<BaseResp<UsersGameBillBean>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoadView();
                mSrlView.finishRefresh();
                mSrlView.finishLoadMore();
            }

            @Override
            public void onSuccessData(BaseResp<UsersGameBillBean> data) {
                dealListData(data);
            }
        });
    }

    /**
     * Both indicators are stopped before any branch, so every outcome ends them. For example, if
     * the first response has 20 rows and hasNextPage is true, the list is cleared because the
     * index is 1, the index is advanced, the no-more state is reset and the list then holds those
     * 20 rows.
     */
    private void dealListData(BaseResp<UsersGameBillBean> data) {
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if (data.isOk()) {
            UsersGameBillBean bean = data.getObj();
            // A null body or an empty list is treated as the end of the data. setNoDataStyle then
            // shows the empty view only if this was the first page.
            if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }
            List<UsersGameBillBean.ListBean> result = bean.getList();
            setNoDataStyle(false);

            // This check must come before addPageIndex. While the index is still 1 the response
            // answers a refresh, so the old rows are dropped rather than duplicated.
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) {
                    mResultList.clear();
                }
            }
            mIndexListener.addPageIndex();
            if (!bean.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                mSrlView.resetNoMoreData();
            }
            mResultList.addAll(result);
            mAdapter.notifyDataSetChanged();
        } else {
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            // Opens login when the message contains login text; what happens after login is
            // decided in onActivityResult.
            if (AppCommonUtil.isContainLoginText(data.getMsg())) {
                ARouteUtils.startLoginActivity((Activity) mContext);
            }
        }
    }

    /**
     * On page 1 with no data, the list is emptied, the refresh layout is hidden and the empty text
     * with its image is shown. On later pages the layout stays visible so rows already loaded
     * remain. It notifies the adapter only in the no-data case, since dealListData notifies after
     * adding rows.
     */
    private void setNoDataStyle(boolean isNoData) {
        if (isNoData) {
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) {
                    mResultList.clear();
                }
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_data_no_img, 0, 0);
                mSrlView.setVisibility(View.GONE);
            } else {
                if (mSrlView.getVisibility() == View.GONE) {
                    mSrlView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mSrlView.getVisibility() == View.GONE) {
                mSrlView.setVisibility(View.VISIBLE);
            }
            mTvNoData.setVisibility(View.GONE);
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (isNoData) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolling to the end takes the same load-more path as the pull-up gesture, so both are gated
     * by isLoadMoreData and mIsHasData.
     */
    private void addRecyclerViewListener() {
        OnRcvLoadMoreListener onRcvLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        mRvData.addOnScrollListener(onRcvLoadMoreListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the login request, RESULT_OK reloads from the first page and any other result closes
        // the screen.
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == RESULT_OK) {
                showLoadView();
                onRefreshOrLoadData(true);
            } else {
                finish();
            }
        }
    }
}
