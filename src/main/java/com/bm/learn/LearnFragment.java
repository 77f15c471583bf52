/*
 * Learning screen: a progress header plus a paged list of tasks split over three tabs.
 * lazyFetchData registers the scroll and refresh listeners, then asks for progress and the first
 * page. Tab clicks change mTabMarks, which sets the adapter mode, the request URL and the
 * parameters used by getEventData. Every list response goes through dealListData, which clears or
 * appends to mResultList and notifies the adapter. mIndexListener is created only in
 * initRefreshListen, so no list request can run before lazyFetchData.
 */
package com.bm.learn;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.learn.ui.view.LearnProgressView;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpFragment;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.OnItemClickListener;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.DecimalCalculate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习页面
 */

@Route(path = ARouterConfig.LEARN_VIEW_FRAGMENT)
public class LearnFragment extends BaseMvpFragment {

    private LearnProgressView mLpvProgress; //进度条
    private TextView mTvProText; //进度百分比
    private TextView mTvProDesc; //进度提示

    private RecyclerView mRvData; //数据列表
    private SmartRefreshLayout mSrlView; //数据刷新

    private PageIndexListener mIndexListener; //分页索引
    private LearnHomeAdapter mAdapter;

    private TextView mTvNoData; //无数据
    private List<TextView> mTabList = new ArrayList<>(); //选项卡列表
    private List<LearnHomeItemBean> mResultList = new ArrayList<>(); //数据集合

    /**
     * Read by the item click handler, getEventData and the adapter. It must stay in 0..2 to match
     * the order of mTabList.
     */
    private int mTabMarks = 0; //选项卡标识 0进行中，1已完成，2换货
    /**
     * getEventData sends nothing while this is false, and only a refresh sets it back to true.
     */
    private boolean mIsHasData = true; //是否还有数据

    @Override
    protected int getLayoutId() {
        return R.layout.learn_fragment_view_layout;
    }

    @Override
    protected void initView(View contentView) {
        //初始化
        mSrlView = contentView.findViewById(R.id.srl_learn_home_data_view);
        mRvData = contentView.findViewById(R.id.rv_learn_home_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mTvNoData = contentView.findViewById(R.id.tv_learn_home_data_no);

        //进度布局
        mTvProText = contentView.findViewById(R.id.tv_learn_home_progress_text);
        mTvProDesc = contentView.findViewById(R.id.tv_learn_home_progress_desc);
        mLpvProgress = contentView.findViewById(R.id.lpv_lean_home_progress_view);

        //选项卡
        TextView tvOn = contentView.findViewById(R.id.tv_learn_home_tab_on); //进行中
        tvOn.setOnClickListener(this);
        TextView tvFinish = contentView.findViewById(R.id.tv_learn_home_tab_finish); //已完成
        tvFinish.setOnClickListener(this);
        TextView tvExchange = contentView.findViewById(R.id.tv_learn_home_tab_exchange); //换货
        tvExchange.setOnClickListener(this);

        // Order matters: the list index is the tab mark that setTabStyle compares against.
        mTabList.add(tvOn);
        mTabList.add(tvFinish);
        mTabList.add(tvExchange);
    }

    @Override
    protected void initData() {
        //默认显示数据
        setProgressData(null);
        // mResultList is afterwards changed in place (cleared, appended) and each change is
        // followed by notifyDataSetChanged, so this list object must not be replaced.
        mAdapter = new LearnHomeAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //跳转学习详情
                if (mTabMarks == 0 || mTabMarks == 1) {
                    ARouteUtils.startLearnGoodsOutput(mResultList.get(position).getId());
                }
            }
        });
        mAdapter.setOnLearnHomeListener(new LearnHomeAdapter.OnLearnHomeListener() {
            @Override
            public void onMarks(int mark, int position) {
                //购买
                ARouteUtils.startLearnGoodsBuy(mResultList.get(position).getMoney(), mResultList.get(position).getName(),
                        mResultList.get(position).getId());
            }
        });
    }

    @Override
    protected void lazyFetchData() {
        //添加列表滚动监听
        addRecyclerViewListener();
        //下拉刷新上拉加载初始化
        initRefreshListen();
        //显示加载状态提示
        showLoadView();
        //首页进度
        requestProgressData();
        //获取最新数据
        onRefreshOrLoadData(true);
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_learn_home_tab_on) { //进行中
            setTabStyle(0);
        } else if (id == R.id.tv_learn_home_tab_finish) { //已完成
            setTabStyle(1);
        } else if (id == R.id.tv_learn_home_tab_exchange) { //换货
            setTabStyle(2);
        }
    }

    //设置tab选项卡样式
    private void setTabStyle(int position) {
        // The mark is stored first because the styling loop below and the request in getEventData
        // both read it.
        mTabMarks = position;
        //设置选中模式
        mAdapter.setItemMarks(mTabMarks);
        //UI变化
        int listSize = mTabList.size();
        int selectColor = Color.parseColor("#270DB8");
        int unSelectColor = Color.parseColor("#666666");
        for (int i = 0; i < listSize; i++) {
            // A resource id of 0 removes the drawable, so only the selected tab keeps the
            // underline.
            int drawable = i == mTabMarks ? R.drawable.learn_home_tab_check_line : 0;
            mTabList.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable);
            mTabList.get(i).setTextColor(i == mTabMarks ? selectColor : unSelectColor);
        }
        //刷新数据
        showLoadView();
        // Switching tabs always restarts from the first page of the new tab.
        onRefreshOrLoadData(true);
    }

    //下拉刷新上拉加载初始化
    private void initRefreshListen() {
        //索引
        mIndexListener = new PageIndexListener();
        // SmartRefreshLayout's own load-more is turned off, so paging comes from the scroll
        // listener added in addRecyclerViewListener. The onLoadMore callback below stays idle
        // while this is disabled.
        mSrlView.setEnableLoadMore(false);

        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //首页进度
                requestProgressData();
                //数据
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

    //刷新或加载数据
    private void onRefreshOrLoadData(boolean isRefresh) {
        // A refresh resets the page index and allows requests again. A load-more stops here when
        // the index listener reports no more pages, and hides the loading view so it does not stay
        // visible.
        if (isRefresh) {
            mIsHasData = true;
            mIndexListener.resetPageIndex();
        } else { //加载
            if (!mIndexListener.isLoadMoreData()) { //不再加载
                dismissLoadView();
                return;
            }
        }
        //请求数据
        getEventData();
    }

    //获取数据
    private void getEventData() {
        if (!mIsHasData) return;

        //地址参数
        Map<String, Object> params = new HashMap<>();
        // Tabs 0 and 1 send status "0" or "1" to the task list endpoint. Tab 2 instead sends def
        // "0" to the config list endpoint.
        if (mTabMarks == 0) { //进行中
            params.put("status", "0");
        } else if (mTabMarks == 1) { //已完成
            params.put("status", "1");
        } else { //换货
            params.put("def", "0");
        }

        //请求
        HttpUtils.with(mContext)
                .url(mTabMarks == 2 ? "/front/task/config/list" : "/front/task/getMyList")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<List<LearnHomeItemBean>>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // On a failed request both refresh and load-more are ended, so the layout
                        // does not stay in its loading state.
                        dismissLoadView();
                        mSrlView.finishRefresh();
                        mSrlView.finishLoadMore();
                    }

                    @Override
                    public void onSuccessData(BaseResp<List<LearnHomeItemBean>> response) {
                        //数据处理
                        dealListData(response);
                    }
                });

    }

    //处理列表数据
    private void dealListData(BaseResp<List<LearnHomeItemBean>> response) {
        //UI
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if (response.isOk()) { //成功
            List<LearnHomeItemBean> pageList = response.getObj();
            // An empty or null page ends paging and shows the empty view. setNoDataStyle clears
            // rows only when this was a first-page request.
            if (pageList == null || pageList.size() <= 0) {
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
                return;
            }
            setNoDataStyle(false);

            //索引处理
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) mResultList.clear();
            }
            mIndexListener.addPageIndex();

            //无更多数据
            mIsHasData = false;
            if (!mIsHasData) {
                mSrlView.finishLoadMoreWithNoMoreData();
            } else {
                mSrlView.resetNoMoreData();
            }
            mResultList.addAll(pageList);
            //UI
            mAdapter.notifyDataSetChanged();
        } else { //失败
            // On a server failure paging stops and the empty state is shown. If the message
            // contains login text, the login screen is opened.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            //登录
            if (AppCommonUtil.isContainLoginText(response.getMsg()))
                ARouteUtils.startLoginActivity();
        }
    }

    //列表空数据
    private void setNoDataStyle(boolean isShow) {
        if (isShow) {
            // The empty view appears only for a first-page result; an empty later page leaves the
            // rows already loaded in place.
            if (mIndexListener.getPageIndex() == 1) {
                if (mResultList != null) mResultList.clear();
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_common_data_no_img, 0, 0);
            }
        } else {
            mTvNoData.setVisibility(View.GONE);
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //刷新
        if (isShow) mAdapter.notifyDataSetChanged();
    }

    //添加RecyclerView滚动监听
    private void addRecyclerViewListener() {
        OnRcvLoadMoreListener listener = new OnRcvLoadMoreListener() {

            @Override
            public void onAutoLoadMore() {
                //加载更多数据
                onRefreshOrLoadData(false);
            }
        };
        mRvData.addOnScrollListener(listener);
    }

    //请求当前进度数据
    private void requestProgressData() {
        //地址参数
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");

        //请求
        HttpUtils.with(mContext)
                .url("/front/task/rate/info")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<LearnHomeProgressBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<LearnHomeProgressBean> response) {
                        //数据处理
                        setProgressData(response);
                    }
                });
    }

    //设置进度数据
    private void setProgressData(BaseResp<LearnHomeProgressBean> response) {
        // Placeholders are shown for a missing response, a failure, a null body or a total of 0.
        // Checking the total first also keeps the division below from dividing by zero.
        if (response == null || !response.isOk() ||
                response.getObj() == null || response.getObj().getTotal() == 0) { //默认显示
            mTvProText.setText("- -%");
            mTvProDesc.setText(AppCommonUtil.fromHtml("已完成<strong>" +
                    AppCommonUtil.setHtmlColor("#270DB8", "- -%") +
                    "</strong>,剩余<strong>" +
                    AppCommonUtil.setHtmlColor("#270DB8", "- -%") +
                    "</strong>"));
            return;
        }

        //设置进度值
        LearnHomeProgressBean item = response.getObj();

        // With complete 3 and total 8 as doubles, 0.375 * 100 is 37.5, rounded to two decimals.
        // The remaining share is then shown as 100 - 37.5 = 62.5.
        double percent = DecimalCalculate.round((item.getComplete() / item.getTotal()) * 100, 2); //小数点后两位
        String strPercent = NumbersConvertUtil.cutDecimalOrInt(percent) + "%";
        mTvProText.setText(strPercent);
        mTvProDesc.setText(AppCommonUtil.fromHtml("已完成<strong>" +
                AppCommonUtil.setHtmlColor("#270DB8", strPercent) +
                "</strong>,剩余<strong>" +
                AppCommonUtil.setHtmlColor("#270DB8",
                        NumbersConvertUtil.cutDecimalOrInt(100 - percent) + "%") +
                "</strong>"));

        // The progress view's maximum is the total. The animator then moves its current step from
        // 0 to the completed count over 1000 ms, slowing toward the end.
        mLpvProgress.setStepMax((float) item.getTotal());
        ValueAnimator animator = ObjectAnimator.ofFloat(0, (float) item.getComplete());
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentStep = (float) animation.getAnimatedValue();
                mLpvProgress.setCurrentStep(currentStep);
            }
        });
        animator.start();
    }

    @Override
    public void updateDataIfNeed(String... flag) {
        // Whatever flag is passed, both the progress header and the first page of the current tab
        // are reloaded.
        super.updateDataIfNeed(flag);

        //更新数据
        requestProgressData();
        onRefreshOrLoadData(true);
    }
}
