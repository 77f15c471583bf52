/*
 * Shows a paged list of output records for one task, fetched from "/front/profit/pagination" 20
 * rows per request, under a header that holds two titles and an empty-state text. doBusiness
 * registers the load-more triggers and then requests the first page. Every request goes through
 * onRefreshOrLoadData, which resets or checks the page index before getData posts it, and each
 * reply is handled by dealListData. The page index, the mIsHasData flag and mResultList are shared
 * by all these steps. mResultList is also the adapter's backing list. A failed reply whose message
 * contains login text opens the login screen, and onActivityResult reloads on a successful login
 * or closes the page otherwise.
 */
package com.bm.learn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.learn.R;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.WrapRecyclerView;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**产出明细页面*/
@Route(path = ARouterConfig.LEARN_GOODS_OUTPUT)
public class LearnGoodsOutputActivity extends BaseMvpActivity {

    private SmartRefreshLayout mSrlView;
    private WrapRecyclerView mRvData;
    private LearnGoodsOutputAdapter mAdapter;
    private TextView mTvNoData;//暂无数据提示，默认隐藏
    /**
     * This same instance is handed to the adapter, so it is only ever cleared and appended in
     * place; replacing it would leave the adapter showing a stale list.
     */
    private List<LearnGoodsOutputBean.ListBean> mResultList=new ArrayList<>();//数据集合
    /**下拉刷新分页专用*/
    private PageIndexListener mIndexListener;
    /**
     * Once false, getData returns at once, so neither scrolling nor load-more sends requests; only
     * a refresh sets it back to true.
     */
    private boolean mIsHasData=true;

    /**
     * Filled in by the generated injector and sent as "userTaskId"; it must stay non-private for
     * that injector to compile.
     */
    String mUserTaskId;//我的任务id

    @Override
    protected void initIntentParam(Intent intent) {
        //修改下状态栏颜色值
        setStatusColorMark(6, 0);
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#270DB8")));//设置窗口背景色。
    }

    @Override
    protected int getLayoutId() {
        return R.layout.learn_activity_goods_output_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("产出明细").setTitleBarBg(Color.parseColor("#F8F9FC"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSrlView = findViewById(R.id.srl_learn_goods_output_view);
        mRvData = findViewById(R.id.rv_learn_goods_output_data);
        //设置数据显示
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvData.setLayoutManager(layoutManager);
        mAdapter=new LearnGoodsOutputAdapter(mContext,mResultList);
        mRvData.setAdapter(mAdapter);
        //处理头部展示信息
        View headerView= LayoutInflater.from(mContext).inflate(R.layout.learn_head_goods_output_layout,mRvData,false);
        mTvNoData = headerView.findViewById(R.id.tv_goods_output_data_no);
        TextView tvTime = headerView.findViewById(R.id.tv_goods_output_head_time);
        TextView tvRevenue = headerView.findViewById(R.id.tv_goods_output_head_revenue);
        tvTime.setText(AppCommonUtil.fromHtml("Time breakdown<br/><strong><big>时间明细</big></strong>"));
        tvRevenue.setText(AppCommonUtil.fromHtml("Earnings statement<br/><strong><big>收益明细</big></strong>"));
        mRvData.addHeaderView(headerView);
    }

    @Override
    protected void doBusiness(Context mContext) {
        //注册一个LoadMore事件,可实现上拉加载更多
        addRecyclerViewListener();
        //刷新设置
        initRefreshListen();
        //加载数据
        showLoadView();
        onRefreshOrLoadData(true);
    }

    @Override
    protected void widgetClick(View view) {

    }
    /**初始化刷新控件*/
    private void initRefreshListen() {
        mIndexListener=new PageIndexListener();
        // With pull-to-refresh off, the refresh listener below does not fire from a gesture; fresh
        // loads come from doBusiness and from a returning login.
        mSrlView.setEnableRefresh(false);//是否启用下拉刷新功能
        mSrlView.setEnableLoadMore(true);//是否启用上拉加载功能
        //设置下拉刷新监听器
        mSrlView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onRefreshOrLoadData(true);
            }
        });
        //设置加载更多监听器
        mSrlView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                onRefreshOrLoadData(false);
            }
        });
        //设置底部加载控件的文字颜色
        if(mSrlView.getRefreshFooter() instanceof ClassicsFooter){
            ((ClassicsFooter)mSrlView.getRefreshFooter()).setAccentColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**刷新和上拉加载数据。*/
    private void onRefreshOrLoadData(boolean isRefresh) {
        // Both load-more triggers (the scroll listener and the refresh layout's footer) pass
        // false; when paging is not allowed the loading view is hidden, because no request will
        // finish it.
        if(isRefresh){
            mIsHasData=true;
            mIndexListener.resetPageIndex();
        } else {
            boolean result = mIndexListener.isLoadMoreData();/*判断是否允许加载更多数据*/
            if(!result){dismissLoadView();return;}
        }
        getData();
    }

    /**获取列表数据*/
    private void getData() {
        if(!mIsHasData){return;}
        Map<String, Object> params = new HashMap<>();
        // The index only moves forward after a successful non-empty reply, so a failed request
        // asks for the same page again next time.
        params.put("pageNum", mIndexListener.getPageIndex());
        params.put("pageSize",20);//每页条目数
        params.put("userTaskId",mUserTaskId);
        HttpUtils.with(mContext).url("/front/profit/pagination")
                .addParams(params).post().execute(new EngineOtherCallBack<BaseResp<LearnGoodsOutputBean>>() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Only the indicators are stopped on a network error; the list, page index and
                // mIsHasData are unchanged, so a later load-more retries.
                dismissLoadView();
                mSrlView.finishRefresh();
                mSrlView.finishLoadMore();
            }

            @Override
            public void onSuccessData(BaseResp<LearnGoodsOutputBean> result) {
                dealListData(result);
            }
        });
    }

    /**处理列表数据*/
    private void dealListData(BaseResp<LearnGoodsOutputBean> result) {
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        if(result.isOk()){
            LearnGoodsOutputBean beanP = result.getObj();
            // An empty or missing list ends paging; setNoDataStyle clears rows and shows the empty
            // text only when this was the first page, so rows from earlier pages stay on screen.
            if(beanP==null||beanP.getList()==null||beanP.getList().size()<=0){
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData=false;
                return;//接口中数据为空
            }
            List<LearnGoodsOutputBean.ListBean> beanList = beanP.getList();
            //设置暂无数据样式
            setNoDataStyle(false);
            //第一页执行清除数据
            if(mIndexListener.getPageIndex()==1 && mResultList!=null) mResultList.clear();

            // This runs after the first-page clear check, so the clear uses the page just loaded;
            // for example, a reply to the first page clears old rows, then the index moves on and
            // the next load-more requests the following page.
            mIndexListener.addPageIndex();
            // The server's hasNextPage flag alone decides the end of the list; a full page of 20
            // rows with the flag false still stops paging.
            if(!beanP.isHasNextPage() ){
                mIsHasData=false;
                mSrlView.finishLoadMoreWithNoMoreData();//已经加载了最后一页
            }else{
                mSrlView.resetNoMoreData();//重置（允许）
            }
            mResultList.addAll(beanList);
            mAdapter.notifyDataSetChanged();
        }else{
            //请求操作异常代码处理
            mIsHasData=false;/*不再加载更多数据*/
            // Any non-OK reply also stops paging until the next refresh.
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);//设置暂无数据
            // A message containing login text opens the login screen; its result returns through
            // onActivityResult.
            if(AppCommonUtil.isContainLoginText(result.getMsg())){
                //needLogin
                ARouteUtils.startLoginActivity((Activity) mContext);
            }
        }
    }

    /**设置无数据显示风格：改本地真实结果集合 和 提示文案控件*/
    private void setNoDataStyle(boolean isShowNoData){
        // Showing the empty state depends on the index still being at the first page; dealListData
        // calls this before advancing the index, so only an empty first reply clears the list.
        if(isShowNoData){
            //第一页执行清除数据，并显示无数据的提示；并调整图片资源
            if(mIndexListener.getPageIndex()==1){
                if(mResultList!=null){mResultList.clear();}
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.app_common_data_no_img,0,0);
            }
        }else{
            //隐藏暂无数据的提示
            mTvNoData.setVisibility(View.GONE);
            // Hiding also drops the top drawable, and the adapter is not notified here because
            // dealListData does that after appending.
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        //刷新列表控件数据
        if(isShowNoData) mAdapter.notifyDataSetChanged();
    }

    /**处理滑动到底部自动加载更多事件*/
    private void addRecyclerViewListener(){
        // Fires when the list is scrolled to its end and follows the same load-more path as the
        // footer.
        OnRcvLoadMoreListener listener=new OnRcvLoadMoreListener() {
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
        // A successful login resets paging and reloads from the first page; any other result
        // closes the page.
        if(requestCode==ARouterConfig.UserLoginRequestCode){
            if(resultCode==RESULT_OK){
                showLoadView();
                onRefreshOrLoadData(true);//刷新数据
            }else{
                finish();//关闭本页面
            }
        }
    }
}
