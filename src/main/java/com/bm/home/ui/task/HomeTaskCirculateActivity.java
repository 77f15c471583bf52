/*
 * Lists the sub-items of one part-time task, fetched by the task id received as a route extra, and
 * lets the user claim each item's reward by watching a video ad to the end. Tapping an item not
 * yet received stores its position and starts an ad load; closing the ad after it completed posts
 * the award request for that item. A successful award marks the item received, refreshes the list
 * and sets RESULT_OK. Replies whose message contains login text open the login screen, and
 * mLoginMarks decides on return whether to reload the list or retry the award.
 */
package com.bm.home.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.business.ttad.OnTTVideoPlayListener;
import com.bm.frame.business.ttad.TTVideoPlayCommon;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.home.ui.task.adapter.HomeTaskCirculateAdapter;
import com.bm.home.ui.task.bean.HomeTaskMainBean;
import com.bm.home.ui.widget.MarqueeTextView;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route path chosen by the type 1001 branch of HomeTaskMainActivity.dealItemClick.
 */
@Route(path = "/home/HomeTaskCirculateAct")
public class HomeTaskCirculateActivity extends BaseMvpActivity {

    // 标题
    @Autowired(name = "TaskCirculateTitle")
    String mTaskTitle;
    //  滚动公告消息
    @Autowired(name = "TaskCirculateMsg")
    String mTaskMsg;
    //  任务ID
    @Autowired(name = "TaskCirculateId")
    String mTaskId;

    // 公告
    private MarqueeTextView mTvMarquee;
    //  数据
    private RecyclerView mRvData;

    // 适配器
    private HomeTaskCirculateAdapter mAdapter;
    // 结果数据
    private List<HomeTaskMainBean.FragmentInfoBean> mResultList = new ArrayList<>();
    // 点击的哪一项
    private int mClickPos;
    // 0 代表登录，1为领取奖励
    private int mLoginMarks = 0;

    /**
     * Created in addVideoListener; ttAdPlay ignores taps while its isCanPlay flag is set.
     */
    private TTVideoPlayCommon mTTPlayCommon;
    // 是否点击播放完毕
    private boolean mIsPlayComplete = false;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#FF804C"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_task_circulate_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText(TextUtils.isEmpty(mTaskTitle) ? "" : mTaskTitle)
                .setTitleBarBg("#FF804C")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initView() {
        mTvMarquee = findViewById(R.id.tv_task_circulate_notify_msg);
        mRvData = findViewById(R.id.rv_home_task_circulate_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // The adapter is handed mResultList itself, so getTaskData refills that same list with
        // clear and addAll instead of replacing it.
        mAdapter = new HomeTaskCirculateAdapter(mContext, mResultList, 0);
        mRvData.setAdapter(mAdapter);

        mAdapter.setOnTaskCirculateListener(new HomeTaskCirculateAdapter.OnTaskCirculateListener() {
            @Override
            public void clickMarks(int mark, int position) {
                if (mResultList == null) return;
                mClickPos = position;
                // 领取过奖励就不用播放了
                boolean hasReceive = mResultList.get(position).isHasReceive();
                if (hasReceive) return;
                // mClickPos is stored before the ad starts because gainReward, which runs only
                // after the ad closes, reads the item from it.
                ttAdPlay();
            }
        });


    }

    @Override
    protected void doBusiness(Context mContext) {
        // Creates mTTPlayCommon before the list loads, so it exists by the time any item can be
        // tapped.
        addVideoListener();
        //取通告
        dealNotify();
        // 获取任务数据
        getTaskData();
    }

    @Override
    protected void widgetClick(View v) {

    }

    // 添加广告监听
    private void addVideoListener() {
        mTTPlayCommon = new TTVideoPlayCommon(this);
        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {
            @Override
            public void onVideoLoad(boolean adLoad) {
                dismissLoadView();
            }

            @Override
            public void onComplete(boolean isComplete) {
                // Keeps the last reported completion; onClose reads it to decide whether the
                // reward was earned.
                mIsPlayComplete = isComplete;
            }

            @Override
            public void onClose() {
                // Closing an ad that did not finish grants nothing; the user has to tap the item
                // again.
                if (mIsPlayComplete) {
                    gainReward();
                }
            }
        });
    }

    // 广告播放
    private void ttAdPlay() {
        // While the flag is set the tap is ignored; otherwise the loading view is shown, the flag
        // set and a load started, and onVideoLoad hides the loading view.
        if (mTTPlayCommon.isCanPlay()) {
            return;
        }
        showLoadView();
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    /**
     * 获取奖励
     */
    private void gainReward() {
        showLoadView();

        Map<String, Object> params = new HashMap<>();
        // Sent as brunchId: the id of the tapped sub-item, not the parent task id held in mTaskId.
        params.put("brunchId", mResultList.get(mClickPos).getId());
        HttpUtils.with(mContext)
                .post()
                .url("/front/part/time/receive/award")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> netResp) {
                        dismissLoadView();
                        if (netResp.isOk()) {
                            // 设置为领取过奖励
                            mResultList.get(mClickPos).setHasReceive(true);
                            mAdapter.notifyDataSetChanged();
                            // 领取奖励后返回成功结果
                            Intent intent = new Intent();
                            // The intent is empty, so the caller learns only that a reward was
                            // received.
                            setResult(RESULT_OK, intent);
                        } else {
                            SuperToast.init().textNormal(netResp.getMsg());
                            if (AppCommonUtil.isContainLoginText(netResp.getMsg())) {
                                // Marks the login trip as a reward retry, so onActivityResult
                                // calls gainReward again after a successful login.
                                mLoginMarks = 1;
                                ARouteUtils.startLoginActivity((Activity) mContext);
                            }
                        }
                    }
                });
    }


    // 获取数据
    private void getTaskData() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The parent task id from the route extra selects which sub-items come back.
        params.put("fragId", mTaskId);
        HttpUtils.with(mContext)
                .post()
                .url("/front/part/time/get/brunch/fragment")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<List<HomeTaskMainBean.FragmentInfoBean>>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<List<HomeTaskMainBean.FragmentInfoBean>> result) {
                        dismissLoadView();
                        if (result.isOk()) {
                            List<HomeTaskMainBean.FragmentInfoBean> detailList = result.getObj();
                            // A null list leaves the items already shown in place.
                            if (detailList != null) {
                                if (mResultList != null)
                                    mResultList.clear();
                                mResultList.addAll(detailList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Checked whether or not the reply is ok; mark 0 means a cancelled login
                        // closes this page and a successful one reloads the list.
                        if (AppCommonUtil.isContainLoginText(result.getMsg())) {
                            mLoginMarks = 0;
                            ARouteUtils.startLoginActivity((Activity) mContext);
                        }
                    }
                });


    }

    // 滚动公告消息
    private void dealNotify() {
        // With no notice text there is no marquee setup and no scroll.
        if (TextUtils.isEmpty(mTaskMsg)) return;
        mTvMarquee.initScrollTextView(getWindowManager(), mTaskMsg, 1);
        // Scrolling starts 2000 ms later on HttpUtils.mHandler when that handler exists, otherwise
        // at once.
        if (HttpUtils.mHandler != null) {
            HttpUtils.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvMarquee.setText("");
                    mTvMarquee.startScroll();
                }
            }, 2000);
        } else {
            mTvMarquee.setText("");
            mTvMarquee.startScroll();
        }
    }

    // 页面不可见时滚动停止，节省资源
    @Override
    protected void onPause() {
        super.onPause();
        // Stop and restart are skipped when the marquee holds no text.
        if (!TextUtils.isEmpty(mTvMarquee.getMarqueeText())) {
            mTvMarquee.stopScroll();
        }

    }

    // 切换回来时，滚动继续开始
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mTvMarquee.getMarqueeText())) {
            mTvMarquee.startScroll();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录页返回
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            // Mark 0 is the list load: a successful login reloads the list and any other result
            // finishes the activity.
            if (mLoginMarks == 0) {
                if (resultCode == RESULT_OK) {
                    getTaskData();
                } else {
                    finish();
                }
            } else if (mLoginMarks == 1 && resultCode == RESULT_OK) {
                // The reward retry reuses mClickPos, which still points at the item tapped before
                // the login prompt.
                gainReward();
            }

        }
    }
}
