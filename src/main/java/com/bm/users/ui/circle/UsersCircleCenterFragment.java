/*
 * Shows a trading screen made of a header of price and volume figures and a paged list of items,
 * both loaded by POST requests. The header reply fills the header views and stores the current
 * price, which the buy dialog later receives. The list is kept in mResultList, the same instance
 * the adapter draws from, so every change is made in place and followed by a notify call. Pull to
 * refresh, the footer load-more and a scroll listener all go through onRefreshOrLoadData, then
 * getData, then dealListData. mIndexListener and mIsHasData decide which page is asked for and
 * whether any more are asked for. Tapping a row opens a sell dialog only after that dialog's own
 * request returns.
 */
package com.bm.users.ui.circle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.WrapRecyclerView;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.users.R;
import com.bm.users.ui.circle.adapter.UsersCircleCenterAdapter;
import com.bm.users.ui.circle.bean.UsersCircleMainHeadBean;
import com.bm.users.ui.circle.bean.UsersCircleMainItemBean;
import com.bm.users.ui.circle.bean.UsersCircleSellBean;
import com.bm.users.ui.circle.dialog.UsersCirclePublishBuyDialog;
import com.bm.users.ui.circle.dialog.UsersCircleSellDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/users/UsersCircleCenterFrag")
public class UsersCircleCenterFragment extends BaseMvpFragment {

    private WrapRecyclerView mRvData;
    private SmartRefreshLayout mSrlView;

    /**
     * Passed by reference to the adapter in initView, so it must be cleared and filled in place
     * rather than replaced, or the adapter would keep drawing the old list.
     */
    private List<UsersCircleMainItemBean.ListBean> mResultList = new ArrayList<>();
    private UsersCircleCenterAdapter mAdapter;
    private TextView mTvAvg, mTvMax, mTvCurrent, mTvTrade, mTvBuy, mTvChg, mTvPrice, mTvNoData;
    /**
     * Stays 0.0 until the header reply arrives, so a buy tapped before then passes "0.0" to the
     * dialog.
     */
    private double mCurrentPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.users_fragment_circle_main_center;
    }

    @Override
    protected void initView(View rootView) {
        mSrlView = rootView.findViewById(R.id.srl_circle_main_center_view);
        mRvData = rootView.findViewById(R.id.rv_circle_main_center_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new UsersCircleCenterAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);

        // Inflated with the RecyclerView as parent but not attached, so layout params resolve
        // against it while addHeaderView does the actual adding.
        View mHeadView = LayoutInflater.from(mContext).inflate(R.layout.users_head_circle_main_center, mRvData, false);
        mTvAvg = mHeadView.findViewById(R.id.tv_circle_main_avg_value);
        mTvMax = mHeadView.findViewById(R.id.tv_circle_main_max_value);
        mTvCurrent = mHeadView.findViewById(R.id.tv_circle_main_current_value);
        mTvTrade = mHeadView.findViewById(R.id.tv_circle_main_trade_value);
        mTvBuy = mHeadView.findViewById(R.id.tv_circle_main_buy_value);
        mTvChg = mHeadView.findViewById(R.id.tv_circle_main_chg_value);
        mTvPrice = mHeadView.findViewById(R.id.tv_circle_main_head_price);
        mHeadView.findViewById(R.id.tv_circle_main_head_buy).setOnClickListener(this);
        mTvNoData = mHeadView.findViewById(R.id.tv_circle_main_list_no);
        mRvData.addHeaderView(mHeadView);
    }

    @Override
    protected void initData() {
        addRecyclerViewListener();
        initRefreshListen();
        mAdapter.setOnUsersCircleCenterListener(new UsersCircleCenterAdapter.OnUsersCircleCenterListener() {
            @Override
            public void onMarks(int flag, int index) {
                // Ignores positions outside the current list, for example index 0 while the list
                // is empty after a refused reply.
                if (index >= 0 && index < mResultList.size()) {
                    sellGoods(index);
                }
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // The loading view shown here is hidden by dealListData or by the onError handler of the
        // list request.
        showLoadView();
        requestHeadData();
        onRefreshOrLoadData(true);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_circle_main_head_buy) {
            //购买
            UsersCirclePublishBuyDialog dialog = new UsersCirclePublishBuyDialog();
            // String concatenation formats the double, so 12.5 becomes "12.5" and the unset value
            // becomes "0.0".
            dialog.setCurrentPrice("" + mCurrentPrice);
            dialog.setOnCirclePublishBuyListener(new UsersCirclePublishBuyDialog.OnCirclePublishBuyListener() {
                @Override
                public void marks(boolean isSuccess) {
                    // Only a successful publish inside UsersCircleMainActivity triggers the
                    // refresh of the activity's buy fragment; other hosts get nothing.
                    if (isSuccess && getActivity() instanceof UsersCircleMainActivity) {
                        ((UsersCircleMainActivity) getActivity()).updateBuyFragment();
                    }
                }
            });
            dialog.show(this);
        }
    }

    private void sellGoods(int pos) {
        //具体商品
        final double totalAmount = mResultList.get(pos).getTotalAmount();
        UsersCircleSellDialog dialog = new UsersCircleSellDialog();
        dialog.setOnUsersCircleSellListener(new UsersCircleSellDialog.OnUsersCircleSellListener() {
            @Override
            public void onMarks(int flag, UsersCircleSellBean resultBean) {
                // Only flag 0 is handled; it hides the loading view shown before the request and
                // shows the dialog when a bean came back.
                if (flag == 0) {
                    dismissLoadView();
                    if (resultBean != null) {
                        // The dialog is shown only after its own request returns a bean with flag
                        // 0. It also receives the total amount the item at pos had when tapped.
                        dialog.setSellBean(resultBean,totalAmount);
                        dialog.show(UsersCircleCenterFragment.this);
                    }
                }
            }
        });

        // Shown before the dialog's request so the user sees progress until the callback above
        // runs.
        showLoadView();
        dialog.requestShowDialog(getContext(), mResultList.get(pos).getId());
    }

    private void requestHeadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/trade/init")
                .addParams(map)
                .post().execute(new EngineOtherCallBack<BaseResp<UsersCircleMainHeadBean>>() {
            @Override
            public void onSuccessData(BaseResp<UsersCircleMainHeadBean> respBean) {
                UsersCircleMainHeadBean data = respBean.getObj();
                // A refusal (such as a login reply) carries no header; the list's reply handles it.
                if (!respBean.isOk() || data == null) {
                    return;
                }

                // Each pair is joined as a two-part price, so values 10 and 12 display as
                // "￥10/12".
                mTvAvg.setText("￥" + data.getYdAvgPrice() + "/" + data.getTdAvgPrice());
                mTvMax.setText("￥" + data.getYdMaxPrice() + "/" + data.getTdMaxPrice());
                mTvCurrent.setText("" + data.getCurPrice());
                // Kept as a number alongside the text so widgetClick can pass it to the buy
                // dialog.
                mCurrentPrice = data.getCurPrice();
                mTvTrade.setText(data.getYdTradeQuantity() + "/" + data.getTdTradeQuantity());
                mTvBuy.setText("" + data.getTotal());
                mTvChg.setText(data.getGain() + "%");

                // Wraps the range in bold and larger tags, so 5 and 8 give a bold "￥5~8" after the
                // coloured label once fromHtml parses the string.
                String priceRange = "<strong><big>￥" + data.getRangeMinPrice() + "~" + data.getRangeMaxPrice() + "</big></strong>";
                String priceLabel = AppCommonUtil.setHtmlColor("#F0F0FA", "今日指导价格:");
                mTvPrice.setText(AppCommonUtil.fromHtml(priceLabel + priceRange));
            }
        });
    }


    private PageIndexListener mIndexListener;
    /**
     * Cleared on the last page, an empty page or a refused reply; only a refresh sets it back to
     * true, so load-more stays off until then.
     */
    private boolean mIsHasData = true;//是否有更多数据

    private void initRefreshListen() {
        // Null until this runs, and onRefreshOrLoadData, getData and setNoDataStyle all read it,
        // so this must run before any list request.
        mIndexListener = new PageIndexListener();
        mSrlView.setEnableLoadMore(true);
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the header figures as well as the first page of the list.
                requestHeadData();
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

    private void onRefreshOrLoadData(boolean isRefresh) {
        if (isRefresh) {
            mIsHasData = true;
            // dealListData clears the old rows only when the index equals 1, so a refresh relies
            // on this reset to replace rather than append.
            mIndexListener.resetPageIndex();
        } else {
            // When the page listener refuses a further load, only the loading view is hidden and
            // no request is sent.
            if (!mIndexListener.isLoadMoreData()) {
                dismissLoadView();
                return;
            }
        }
        getData();
    }

    private void getData() {
        // Stops both load-more sources, the footer and the scroll listener, once the last page has
        // been reached.
        if (!mIsHasData) { return; }
        Map<String, Object> map = new HashMap<>();
        // The index is advanced only after a non-empty OK reply, so a failed or refused request
        // leaves it unchanged for the next attempt.
        map.put("pageNum", mIndexListener.getPageIndex());
        map.put("pageSize", 10);

        HttpUtils.with(mContext)
                .url("/front/trade/getList")
                .addParams(map)
                .post().execute(new EngineOtherCallBack<BaseResp<UsersCircleMainItemBean>>() {
            @Override
            public void onSuccessData(BaseResp<UsersCircleMainItemBean> respBean) {
                dealListData(respBean);
            }

            @Override
            public void onError(Exception mError) {
                // Ends the loading view and both spinners so the screen does not stay busy after a
                // network failure.
                super.onError(mError);
                dismissLoadView();
                mSrlView.finishRefresh();
                mSrlView.finishLoadMore();
            }
        });
    }

    private void dealListData(BaseResp<UsersCircleMainItemBean> respBean) {
        // Both spinners are finished because this one handler serves refresh and load-more replies
        // alike.
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();

        if (respBean.isOk()) {
            UsersCircleMainItemBean data = respBean.getObj();
            // An empty page stops further loading; the empty-state view appears only if this was
            // the first page.
            if (data == null || data.getList() == null || data.getList().size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }

            List<UsersCircleMainItemBean.ListBean> dataList = data.getList();
            setNoDataStyle(false);
            // Only the first page replaces the rows; later pages are appended below the existing
            // ones.
            if (mIndexListener.getPageIndex() == 1 && mResultList != null) {
                mResultList.clear();
            }
            // Advanced before the append, so after page 1 arrives the next load-more asks for page
            // 2.
            mIndexListener.addPageIndex();
            if (!data.isHasNextPage()) {
                mIsHasData = false;
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                // Clears a no-more-data state left by an earlier last page, so the footer works
                // again after a refresh.
                mSrlView.resetNoMoreData();
            }
            mResultList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        } else {
            // A refused reply is shown like an empty list, and a login-related message also opens
            // the login screen.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            //判断未登录的情况
            if (AppCommonUtil.isContainLoginText(respBean.getMsg())) {
                ARouteUtils.startLoginActivity();
            }
        }
    }

    /**
     * 设置无数据的样式
     *
     * @param isNoData
     */
    private void setNoDataStyle(boolean isNoData) {
        if (isNoData) {
            // A later page with no data keeps the rows already shown and shows no empty-state
            // view.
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

        // Notifies only when rows may have been cleared here; on the data path dealListData
        // notifies after addAll.
        if (isNoData) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void addRecyclerViewListener() {
        // Scrolling near the end uses the same path as the footer, so the page and mIsHasData
        // checks apply to both.
        OnRcvLoadMoreListener rcvLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        mRvData.addOnScrollListener(rcvLoadMoreListener);
    }

}
