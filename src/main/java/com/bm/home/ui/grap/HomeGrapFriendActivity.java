/*
 * Shows a paged list of friends whose boxes the user can steal from, together with a count of
 * remaining steal attempts. doBusiness wires the video player and the pull and scroll listeners,
 * then fetches the count and the first page; later pages come through pull-to-load or scroll
 * auto-load, and both go through onRefreshOrLoadData into getData and dealListData. Tapping an
 * unstolen row posts a steal, marks the row stolen and lowers the local count, while closing a
 * fully watched video asks the server to add attempts and then re-reads the count. When a response
 * carries a login message, mLoginMarks records which request to repeat once the login screen
 * returns RESULT_OK.
 */
package com.bm.home.ui.grap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.business.ttad.OnTTVideoPlayListener;
import com.bm.frame.business.ttad.TTVideoPlayCommon;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.home.R;
import com.bm.home.ui.grap.adapter.HomeGrapFriendAdapter;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.autoload.OnRcvLoadMoreListener;
import com.bm.library.recyclerview.autoload.PageIndexListener;
import com.bm.library.utils.LogUtil;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  首页-抓一抓-好友列表
 */
@Route(path = "/home/HomeGrapFriendAct")
public class HomeGrapFriendActivity extends BaseMvpActivity {

    private TextView mTvNumCount;
    private SmartRefreshLayout mSrlView;
    private RecyclerView mRvData;
    /**
     * Set false when a page comes back empty, when the last page has loaded, or after a failed
     * response; getData does nothing while it is false, and only a refresh sets it back to true.
     */
    private boolean mIsHasData = true;
    private PageIndexListener mIndexListener;
    private TextView mTvNoData;
    private HomeGrapFriendAdapter mAdapter;
    /**
     * Backing list shared with the adapter, so rows are changed in place and then followed by
     * notifyDataSetChanged rather than the list being replaced.
     */
    private List<HomeGrapStealBean.ListBean> mResultList = new ArrayList<>();
    /**
     * Row index of the most recent steal tap, read when the request is built and again when its
     * success response is handled.
     */
    private int mClickPos;
    /**
     * Remaining steal attempts as last read from the server, lowered by one locally after each
     * successful steal; a tap is refused while it is 0 or below.
     */
    private int mCurrentGrepCount;
    /**
     * Records which request met a login message: 0 for the steal, 1 for the list load, 2 for
     * adding attempts; onActivityResult repeats the matching request.
     */
    private int mLoginMarks;
    private boolean mIsPlayComplete = false;
    private TTVideoPlayCommon mTTPlayCommon;
    /**
     * Makes the video start automatically only on the first doBusiness pass.
     */
    private boolean mIsFirstInter = true;
    /**
     * Stays false until the first close of the video, so that close never adds attempts; every
     * later close of a fully watched video does.
     */
    private boolean mIsCanAddNum = false;
    /**
     * True while the loading view opened by addGrepNumber is still up, so that a count fetch
     * started from doBusiness or after login does not hide a loading view it did not open.
     */
    private boolean mIsExcAddLoading;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(5,0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_grap_friend_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("偷取好友列表")
                .setTitleBarBackground(R.drawable.home_grap_friend_bar_bg)
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mTvNumCount = findViewById(R.id.tv_grap_friend_num_count);
        View tvNumMore = findViewById(R.id.tv_grap_friend_num_more);
        tvNumMore.setOnClickListener(this);
        mSrlView = findViewById(R.id.srl_grap_friend_list_view);
        mRvData = findViewById(R.id.rv_grap_friend_list_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mTvNoData = findViewById(R.id.tv_grap_friend_list_no);
    }

    @Override
    protected void initData() {
        //加载数据
        mAdapter = new HomeGrapFriendAdapter(mContext,mResultList);
        mRvData.setAdapter(mAdapter);
        mAdapter.setOnGrepStealListener(new HomeGrapFriendAdapter.OnGrepStealListener() {
            @Override
            public void onStealClick(int position) {
                //好友偷取
                mClickPos = position;
                // Only rows with grab status 0 react; taps on rows already stolen are ignored.
                if (mResultList.get(position).getGrabStatus() == 0){
                    if (mCurrentGrepCount <= 0){
                        SuperToast.init().textNormal("当前偷取次数已经用尽，请去获取更多次数");
                    }else{
                        startGrepBox();
                    }
                }
            }
        });
    }

    @Override
    protected void doBusiness(Context mContext) {
        // The player has to exist before startPlayTTAd, which dereferences mTTPlayCommon.
        addTTAdListener();
        if (mIsFirstInter){
            mIsFirstInter = false;
            startPlayTTAd();
        }
        addRecyclerViewListener();
        // initRefreshListen creates mIndexListener, so it must run before onRefreshOrLoadData
        // reads the page index.
        initRefreshListen();
        // Hidden again by the list response handlers; getGrepNumber leaves it alone because
        // mIsExcAddLoading is false at this point.
        showLoadView();
        getGrepNumber();
        onRefreshOrLoadData(true);
    }

    @Override
    protected void widgetClick(View v) {
        //点击获取更多次数
        if (v.getId() == R.id.tv_grap_friend_num_more){
            //展示广告
            startPlayTTAd();
        }
    }

    // --------------- 头条播放广告 ---------------------------------------------

    private void addTTAdListener() {
        mTTPlayCommon = new TTVideoPlayCommon(this);
        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {
            @Override
            public void onVideoLoad(boolean isVideoLoad) {
                // Hides the loading view that startPlayTTAd showed, whatever isVideoLoad reports.
                dismissLoadView();
            }

            @Override
            public void onComplete(boolean isComplete) {
                mIsPlayComplete = isComplete;
            }

            @Override
            public void onClose() {
                if (mIsPlayComplete && mIsCanAddNum){
                    //增加偷取次数
                    addGrepNumber();
                }
                mIsCanAddNum = true;
            }
        });
    }

    private void startPlayTTAd(){
        LogUtil.e("startPlayTTAd","0");
        // If isCanPlay already reports true, the call returns without showing a loading view or
        // starting another load; otherwise the flag is set and the ad load begins.
        if (mTTPlayCommon.isCanPlay()){
            return;
        }
        LogUtil.e("startPlayTTAd","1");
        showLoadView();
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    // --------------- 偷取抓箱子 ---------------------------------------------

    //偷取抓箱子
    private void startGrepBox() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The server is told which friend to steal from by that row's user id.
        params.put("grabUserId",mResultList.get(mClickPos).getUserId());
        HttpUtils.with(mContext).url("/front/grab/grab")
                .addParams(params)
                .post().execute(new EngineOtherCallBack<BaseResp<String>>() {

            @Override
            public void onError(Exception error) {
                super.onError(error);
                dismissLoadView();
            }

            @Override
            public void onSuccessData(BaseResp<String> resp) {
                dismissLoadView();
                if (resp.isOk()){
                    //偷取成功
                    SuperToast.init().textNormal("偷取成功");
                    // Updates the row and the counter locally instead of reloading the page or the
                    // count.
                    mResultList.get(mClickPos).setGrabStatus(1);
                    mAdapter.notifyDataSetChanged();
                    mCurrentGrepCount = mCurrentGrepCount - 1;
                    setGrepCount();
                }else{
                    SuperToast.init().textNormal(resp.getMsg());
                    if (AppCommonUtil.isContainLoginText(resp.getMsg())){
                        // The steal is repeated after login, using whatever mClickPos holds at
                        // that time.
                        mLoginMarks = 0;
                        ARouteUtils.startLoginActivity((Activity) mContext);
                    }
                }
            }
        });
    }
    
    private void getGrepNumber(){
        Map<String, Object> params = new HashMap<>();
        params.put("def","0");
        HttpUtils.with(mContext).url("/front/grab/user/grab/time")
                .addParams(params)
                .post().execute(new EngineOtherCallBack<BaseResp<String>>() {

            @Override
            public void onError(Exception error) {
                super.onError(error);
                dismissAddLoadView();
            }

            @Override
            public void onSuccessData(BaseResp<String> resp) {
                if (resp.isOk()){
                    // The response object is converted with NumbersConvertUtil.returnInt; on a
                    // failed response the previous count and label stay as they were.
                    mCurrentGrepCount = NumbersConvertUtil.returnInt(resp.getObj());
                    setGrepCount();
                }
                // Called on success and on failure, so the loading view of the add flow closes
                // here either way.
                dismissAddLoadView();
            }
        });
    }
    
    /** Closes the loading view that addGrepNumber showed, if it is still up. */
    private void dismissAddLoadView(){
        if (mIsExcAddLoading){
            dismissLoadView();
            mIsExcAddLoading = false;
        }
    }
    
    private void setGrepCount(){
        // For a count of 3, this renders the label followed by a bold, colored "(3)".
        mTvNumCount.setText(AppCommonUtil.fromHtml("可用偷取次数<strong>"+ AppCommonUtil.setHtmlColor("#270DB8","(" + mCurrentGrepCount + ")") + "</strong>"));
    }
    
    private void addGrepNumber(){
        // The view shown here stays up through the follow-up getGrepNumber, which clears both it
        // and this flag, as a failure of either request does.
        mIsExcAddLoading = true;
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def","0");
        HttpUtils.with(mContext).url("/front/grab/add/grab/times")
                .addParams(params)
                .post().execute(new EngineOtherCallBack<BaseResp<String>>() {

            @Override
            public void onError(Exception error) {
                super.onError(error);
                dismissAddLoadView();
            }

            @Override
            public void onSuccessData(BaseResp<String> resp) {
                // On success the loading view stays up for getGrepNumber, which closes it.
                if (resp.isOk()){
                    //刷新获取剩余次数
                    getGrepNumber();
                }else{
                    dismissAddLoadView();
                    SuperToast.init().textNormal(resp.getMsg());
                    if (AppCommonUtil.isContainLoginText(resp.getMsg())){
                        mLoginMarks = 2;
                        ARouteUtils.startLoginActivity((Activity) mContext);
                    }
                }
            }
        });
    }

    // --------------- 展示好友列表 ---------------------------------------------

    private void initRefreshListen(){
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

    private void onRefreshOrLoadData(boolean isRefresh){
        // A refresh re-enables loading and rewinds the page index before fetching; a load-more
        // first asks the index listener whether more pages may be fetched and, if not, only hides
        // the loading view.
        if (isRefresh){
            mIsHasData = true;
            mIndexListener.resetPageIndex();
        }else{
            if (!mIndexListener.isLoadMoreData()){
                dismissLoadView();
                return;
            }
        }
        getData();
    }

    private void getData(){
        if (!mIsHasData){
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The page number comes from mIndexListener and the page size is fixed at 20.
        params.put("pageNum",mIndexListener.getPageIndex());
        params.put("pageSize",20);
        HttpUtils.with(mContext).url("/front/grab/list/user")
                .addParams(params)
                .post().execute(new EngineOtherCallBack<BaseResp<HomeGrapStealBean>>(){

            @Override
            public void onError(Exception error) {
                super.onError(error);
                dismissLoadView();
                // Both finish calls are made because the same request serves refresh and
                // load-more, and nothing records which of the two is pending.
                mSrlView.finishRefresh();
                mSrlView.finishLoadMore();
            }

            @Override
            public void onSuccessData(BaseResp<HomeGrapStealBean> result) {
                dealListData(result);
            }
        });
    }

    private void dealListData(BaseResp<HomeGrapStealBean> result){
        dismissLoadView();
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();

        if(result.isOk()){
            HomeGrapStealBean bean = result.getObj();
            // A null body, a null list and an empty list are all treated as the end of the data.
            if (bean == null || bean.getList() == null || bean.getList().size() <= 0){
                mSrlView.finishLoadMoreWithNoMoreData();
                setNoDataStyle(true);
                mIsHasData = false;
            }else{
                List<HomeGrapStealBean.ListBean> resultList = bean.getList();
                setNoDataStyle(false);
                // An index of 1 marks the first page, so rows from before the refresh are cleared
                // before the new ones are added.
                if (mIndexListener.getPageIndex() == 1 && mResultList != null){
                    mResultList.clear();
                }
                mIndexListener.addPageIndex();
                // The check uses the index minus one, so if the index was 3 when page 3 of 3
                // arrived and addPageIndex raised it to 4, then 4 - 1 >= 3 ends paging, while 3 -
                // 1 = 2 < 3 after page 2 keeps load-more open.
                if ((mIndexListener.getPageIndex() - 1) >= bean.getPages()){
                    mIsHasData = false;
                    mSrlView.finishLoadMoreWithNoMoreData();
                }else {
                    mSrlView.resetNoMoreData();
                }

                mResultList.addAll(resultList);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            // An error response also ends paging until the next refresh, and on the first page it
            // shows the empty placeholder.
            mIsHasData = false;
            mSrlView.finishLoadMoreWithNoMoreData();
            setNoDataStyle(true);
            if (AppCommonUtil.isContainLoginText(result.getMsg())){
                mLoginMarks = 1;
                ARouteUtils.startLoginActivity((Activity) mContext);
            }
        }
    }

    private void setNoDataStyle(boolean noDataStyle){
        if (noDataStyle){
            // Only on the first page does an empty result clear the rows and show the placeholder;
            // an empty later page keeps the rows already shown.
            if (mIndexListener.getPageIndex() == 1){
                if (mResultList != null){
                    mResultList.clear();
                }
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.app_common_data_no_img,0,0);
            }
        }else{
            mTvNoData.setVisibility(View.GONE);
            mTvNoData.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        if (noDataStyle){
            mAdapter.notifyDataSetChanged();
        }
    }
    
    private void addRecyclerViewListener(){
        OnRcvLoadMoreListener loadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onAutoLoadMore() {
                onRefreshOrLoadData(false);
            }
        };
        // Scroll-driven auto-load goes through the same load-more path as the pull gesture, so
        // both are gated by isLoadMoreData and mIsHasData.
        mRvData.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录页返回
        if (requestCode == ARouterConfig.UserLoginRequestCode){
            // Each branch repeats only the request named by mLoginMarks, and only when the login
            // screen returns RESULT_OK; a cancelled login changes nothing.
            if (mLoginMarks == 0){
                if (resultCode == RESULT_OK){
                    //偷取抓箱子
                    startGrepBox();
                }
            }else if (mLoginMarks == 1){
                //没有登录
                if (resultCode == RESULT_OK){
                    // The loading view is shown again because dealListData is what hides it after
                    // the reload.
                    showLoadView();
                    onRefreshOrLoadData(true);
                    //判断剩余抓抓次数
                    getGrepNumber();
                }
            }else if (mLoginMarks == 2){
                if (resultCode == RESULT_OK){
                    //领取抓抓箱子
                    addGrepNumber();
                }
            }
        }
    }
}
