/*
 * Screen with a header showing two amounts and a paged list below it. doBusiness registers the
 * scroll and refresh listeners, shows the loading view, requests the header amounts, and then
 * requests the first list page; the two requests complete independently. Paging state is shared
 * through mIndexListener (current page) and mIsHasData (whether another request may be sent): a
 * refresh resets both, and load-more first asks the listener whether more pages exist.
 * dealListData clears or appends rows, advances the page and updates the no-more-data and empty
 * views. A response carrying login text opens the login screen, and onActivityResult then reloads
 * or closes.
 */
package com.bm.users.ui.box;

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
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.DecimalCalculate;
import com.bm.library.view.CommonTitleBar;
import com.bm.users.R;
import com.bm.users.ui.box.adapter.UsersBoxListAdapter;
import com.bm.users.ui.box.bean.UsersBoxListBean;
import com.bm.users.ui.box.bean.UsersBoxMoneyBean;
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
 * 类描述：秘盒列表
 */
@Route(path = "/users/UsersBoxListAct")
public class UsersBoxListActivity extends BaseMvpActivity {

    private AppBarLayout mAblTop;// 顶部
    private TextView mTvBoxMoney;//秘盒金额
    private TextView mTvBoxFreeze;//交易冻结

    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;//数据列表
    private TextView mTvNoData;

    private UsersBoxListAdapter mAdapter;
    private PageIndexListener mIndexListener;
    private List<UsersBoxListBean.ListBean> mResultList = new ArrayList<>();
    /**
     * Becomes false after an empty page, a last page or a failed response. While it is false,
     * getData sends nothing, and only a refresh sets it back to true.
     */
    private boolean mIsHasData = true;
    /**
     * Starts true to match the title bar, which begins transparent. The offset listener
     * repaints only when this flag flips.
     */
    private boolean mIsTransparent = true;//是否透明

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F6F6F6")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.users_activity_box_list_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        // The bar starts transparent with white text over the header. The offset listener in
        // initData switches it to a solid colour once the header scrolls away.
        titleBar.setTitleText("如意宝")
                .setTitleBarBg(Color.TRANSPARENT)
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mAblTop = findViewById(R.id.abl_users_box_list_head);
        mTvBoxMoney = findViewById(R.id.tv_users_box_value_money);
        mTvBoxFreeze = findViewById(R.id.tv_users_box_value_freeze);
        mSrlView = findViewById(R.id.srl_users_box_list_view);
        mRvData = findViewById(R.id.rv_users_box_list_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mTvNoData = findViewById(R.id.tv_users_box_list_no);

    }

    @Override
    protected void initData() {
        mAblTop.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses. For example, -15 still counts as being at the header, while -21
                // paints the solid bar. Returning to the header also clears the title text.
                if (verticalOffset >= -20) {//完全在头部 // 全透明
                    if (!mIsTransparent) {
                        mCommonTitleBar.setTitleBarBg(Color.TRANSPARENT);
                        mCommonTitleBar.setTitleText("");
                    }
                    mIsTransparent = true;
                } else {//处于非头部
                    if (mIsTransparent) {
                        mCommonTitleBar.setTitleBarBg(Color.parseColor("#270DB8"));
                        mCommonTitleBar.setTitleText("如意宝");
                    }
                    mIsTransparent = false;
                }
            }
        });

        // dealListData and setNoDataStyle change mResultList in place and then notify this
        // adapter. They never pass it a new list.
        mAdapter = new UsersBoxListAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void doBusiness(Context mContext) {
        // initRefreshListen must run before onRefreshOrLoadData, because it creates
        // mIndexListener, which onRefreshOrLoadData and getData read.
        addRecyclerViewListener();
        initRefreshListen();
        showLoadView();
        // This request has no error handler, so a header failure leaves the amount views unchanged
        // and does not affect the list load.
        getTopData();
        onRefreshOrLoadData(true);
    }

    private void getTopData() {
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/user/userUsing")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<UsersBoxMoneyBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<UsersBoxMoneyBean> data) {
                        if (data.isOk()) {
                            UsersBoxMoneyBean dataObj = data.getObj();
                            if (dataObj == null) {
                                return;
                            }
                            // Each amount is rounded to four decimal places and then cut with
                            // pattern "#.####". With DecimalFormat-style rules that pattern drops
                            // trailing zeros, so 12.5000 shows as 12.5.
                            String boxMoneyValue = NumbersConvertUtil.cutDecimal(DecimalCalculate.round(dataObj.getUsing(), 4), "#.####");
                            String freezeMoneyValue = NumbersConvertUtil.cutDecimal(DecimalCalculate.round(dataObj.getFreeze(), 4), "#.####");
                            // The amount sits on the first line, with a light-coloured label below
                            // it shrunk by three nested small tags, all rendered through fromHtml.
                            mTvBoxMoney.setText(AppCommonUtil.fromHtml(boxMoneyValue + "<br/><small><small><small>" + AppCommonUtil.setHtmlColor("#EEF3F9", "金额") + "</small></small></small>"));
                            mTvBoxFreeze.setText(AppCommonUtil.fromHtml(freezeMoneyValue + "<br/><small><small><small>" + AppCommonUtil.setHtmlColor("#EEF3F9", "交易冻结") + "</small></small></small>"));
                        }
                    }
                });
    }

    /* 初始化刷新加载 */
    private void initRefreshListen() {
        mIndexListener = new PageIndexListener();
        mSrlView.setEnableLoadMore(true);
        // A pull-to-refresh reloads from the first page, and a pull-up load requests the next
        // page. Both go through onRefreshOrLoadData.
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

    /*  刷新加载数据 */
    private void onRefreshOrLoadData(boolean isRefresh) {
        // A refresh reopens paging and resets the page index. A load-more with no further pages
        // dismisses the loading view itself, because no request will be sent to dismiss it.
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

    private void getData() {
        // Returns without touching the loading or refresh indicators. Callers that reach this
        // point with paging closed get no response callback.
        if (!mIsHasData) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // dealListData treats page index 1 as the first page. The page size is fixed at 20 rows.
        params.put("pageNum", mIndexListener.getPageIndex());
        params.put("pageSize", 20);
        HttpUtils.with(mContext)
                .url("/front/profit/rooibos/pagination")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<UsersBoxListBean>>() {
                    @Override
                    public void onError(Exception error) {
                        super.onError(error);
                        // Ends every loading indicator but leaves mIsHasData and the page index
                        // unchanged, so the next refresh or load-more asks for the same page
                        // again.
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        mSrlView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessData(BaseResp<UsersBoxListBean> data) {
                        dealListData(data);
                    }
                });
    }

    private void dealListData(BaseResp<UsersBoxListBean> listData) {
        // All indicators are cleared before the response is inspected, so each branch below ends
        // them.
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if (listData.isOk()) {
            UsersBoxListBean dataObj = listData.getObj();
            // An empty page closes paging. setNoDataStyle shows the empty view only when the page
            // index is 1, so an empty later page keeps the rows already shown.
            if (dataObj == null || dataObj.getList() == null || dataObj.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }
            List<UsersBoxListBean.ListBean> dataBeanList = dataObj.getList();
            setNoDataStyle(false);
            // The page index is still the one just requested, because addPageIndex runs below. On
            // page 1 the old rows are cleared, so a refresh replaces the list instead of appending
            // to it.
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) {
                    mResultList.clear();
                }
            }
            // Advances only after a non-empty page. For example, page 1 with hasNextPage true
            // moves the index to 2, and the next load-more asks for page 2.
            mIndexListener.addPageIndex();
            if (!dataObj.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                mSrlView.resetNoMoreData();
            }
            mResultList.addAll(dataBeanList);
            mAdapter.notifyDataSetChanged();
        } else {
            // A failed response closes paging and shows the empty view when on page 1. If the
            // message contains login text, the login screen opens, and its result comes back to
            // onActivityResult.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            if (AppCommonUtil.isContainLoginText(listData.getMsg())) {
                ARouteUtils.startLoginActivity((Activity) mContext);//跳转登录
            }
        }
    }

    private void setNoDataStyle(boolean isNoData) {
        if (isNoData) {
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
        // Notifies only in the no-data case. The success path notifies the adapter itself after
        // addAll.
        if (isNoData) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /* RecyclerView 滑动监听 */
    private void addRecyclerViewListener() {
        // Scrolling near the end also triggers load-more, alongside the pull-up gesture. Both go
        // through the same page and mIsHasData checks.
        OnRcvLoadMoreListener listener = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);//在加载更多
            }
        };
        mRvData.addOnScrollListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the list from page 1 with the loading view shown. Any other
        // result closes this screen.
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadView();
                onRefreshOrLoadData(true);
            } else {
                finish();
            }
        }
    }

}
