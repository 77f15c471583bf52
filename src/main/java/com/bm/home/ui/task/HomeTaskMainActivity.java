/*
 * Main part-time task page: loads contribution and circulation totals with the task list, shows a
 * scrolling notice, and handles taps by task type, each tap ending in startHomeTaskDetails with
 * the route tag and title chosen. Types 1003 and 1004 are ad tasks: each ad played to the end and
 * closed raises a local watched count and posts one view, and once the count reaches the item's
 * baseLink the reward request follows. mClickPos, mItemHasCount and mItemTotalCount carry the
 * tapped item's progress across the ad callbacks and replies; mLoginMarks tells onActivityResult
 * whether to reload, retry the reward or retry the count after login.
 */
package com.bm.home.ui.task;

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
import com.bm.frame.business.ttad.OnTTVideoPlayListener;
import com.bm.frame.business.ttad.TTVideoPlayCommon;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.home.ui.task.adapter.HomeTaskMainAdapter;
import com.bm.home.ui.task.bean.HomeTaskMainBean;
import com.bm.home.ui.task.bean.HomeTaskMainNotifyBean;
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
 * 兼职任务 主页
 */
@Route(path = "/home/HomeTaskMainAct")
public class HomeTaskMainActivity extends BaseMvpActivity {


    // 公告
    private MarqueeTextView mTvNotify;
    // 头部悬浮-贡献值
    private TextView mTvDevote;
    // 头部悬浮-流通
    private TextView mTvCirculate;
    //  数据
    private RecyclerView mRvData;

    // 适配器
    private HomeTaskMainAdapter mAdapter;
    // 结果数据
    private List<HomeTaskMainBean.FragmentInfoBean> mResultList = new ArrayList<>();
    // 点击的哪一项，-1 表示尚未点击
    private int mClickPos = -1;
    // 0 代表登录，1为领取奖励，2标记已播放，
    private int mLoginMarks = 0;


    // 点击的哪一项需要播放视频的总数
    private int mItemTotalCount;
    // 点击的哪一项已播放流量视频的数量
    private int mItemHasCount;
    /**
     * Shared ad player; ttAdPlay ignores taps while its isCanPlay flag is set, and the listener
     * added in addTTAdListener drives the count and reward chain.
     */
    private TTVideoPlayCommon mTTPlayCommon;
    // 是否点击播放完毕
    private boolean mIsPlayComplete = false;

    // 是否执行领奖励
    private boolean mIsExcGainReward = false;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#F93442"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_task_main_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        titleBar.setTitleText("兼职任务")
                .setTitleBarBg("#F93442")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);

    }

    @Override
    protected void initView() {
        mTvNotify = findViewById(R.id.tv_task_main_head_notify);
        mTvDevote = findViewById(R.id.tv_task_main_head_devote);
        mTvCirculate = findViewById(R.id.tv_task_main_head_circulate);

        mRvData = findViewById(R.id.rv_home_task_main_data);
        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // The adapter gets mResultList itself, so getTaskData refills that list in place.
        mAdapter = new HomeTaskMainAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);

        mAdapter.setOnTaskMainListener(new HomeTaskMainAdapter.OnTaskMainListener() {
            @Override
            public void clickMarks(int mark, int position) {
                // Taps are ignored while the list is empty.
                if (mResultList == null || mResultList.size() <= 0)
                    return;
                dealItemClick(position);
            }
        });

    }

    @Override
    protected void doBusiness(Context mContext) {
        //添加广告监听
        addTTAdListener();
        // 取通告
        getTaskNotify();
        // 获取兼职任务所有数据
        getTaskData();
    }

    @Override
    protected void widgetClick(View v) {

    }

    // 添加广告监听
    private void addTTAdListener() {
        // Created in doBusiness before the list loads, so it exists by the time an item can be
        // tapped.
        mTTPlayCommon = new TTVideoPlayCommon(this);
        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {
            @Override
            public void onVideoLoad(boolean adLoad) {
                dismissLoadView();
            }

            @Override
            public void onComplete(boolean isComplete) {
                // Remembers whether the last ad played to the end; onClose counts the view only if
                // it did.
                mIsPlayComplete = isComplete;
            }

            @Override
            public void onClose() {
                if (mIsPlayComplete) {
                    // Raised locally first; addTaskCount reports one more view for the item and,
                    // on success, copies this value into the item's hasSee.
                    mItemHasCount = mItemHasCount + 1;
                    // Example: baseLink 3 and hasSee 1 give 2 after this ad, and 2 < 3, so only
                    // the count is posted; the next completed ad gives 3, and 3 >= 3, so the
                    // reward request follows the count update.
                    if (mItemHasCount >= mItemTotalCount) {
                        mIsExcGainReward = true;
                    } else {
                        mIsExcGainReward = false;
                    }
                    addTaskCount();
                }
            }
        });
    }

    // 广告播放
    private void ttAdPlay() {
        // A tap while the flag is set does nothing; otherwise the loading view goes up, the flag
        // is set and an ad load begins, and onVideoLoad takes the loading view down.
        if (mTTPlayCommon.isCanPlay()) {
            return;
        }
        showLoadView();
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    // 点击兼职任务项目，领取奖励
    public void gainTaskReward() {
        Map<String, Object> params = new HashMap<>();
        // Uses the tapped item's id as fragId; mClickPos is set by the ad branch of dealItemClick
        // before the ad that starts this chain.
        params.put("fragId", mResultList.get(mClickPos).getId());
        HttpUtils.with(mContext)
                .post()
                .url("/front/part/time/get/link/reward")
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
                            // 设置为已完成
                            mResultList.get(mClickPos).setHasComplete(true);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            SuperToast.init().textNormal(netResp.getMsg());
                            if (AppCommonUtil.isContainLoginText(netResp.getMsg())) {
                                // Mark 1: a successful login retries only the reward request,
                                // since the view count was already accepted.
                                mLoginMarks = 1;
                                ARouteUtils.startLoginActivity((Activity) mContext);
                            }
                        }
                    }
                });
    }


    // 点击兼职任务项目，新增已播放视频数量
    public void addTaskCount() {
        // The loading view covers this request and, when the target has been reached, the reward
        // request chained after it.
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("fragId", mResultList.get(mClickPos).getId());
        HttpUtils.with(mContext)
                .post()
                .url("/front/part/time/update/link/see")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<String> netResp) {
                        if (netResp.isOk()) {
                            // 更新已播放视频数量
                            mResultList.get(mClickPos).setHasSee(mItemHasCount);
                            mAdapter.notifyDataSetChanged();
                            // mIsExcGainReward was decided in onClose; gainTaskReward's own
                            // callbacks dismiss the loading view, so it stays up here when the
                            // reward follows.
                            if (mIsExcGainReward) {
                                gainTaskReward();
                            } else {
                                dismissLoadView();
                            }
                        } else {
                            dismissLoadView();
                            if (AppCommonUtil.isContainLoginText(netResp.getMsg())) {
                                // Mark 2: a successful login calls addTaskCount again with the
                                // already raised mItemHasCount.
                                mLoginMarks = 2;
                                ARouteUtils.startLoginActivity((Activity) mContext);
                            }
                        }
                    }
                });

    }

    // 处理条目点击事件
    private void dealItemClick(int position) {
        String taskName = mResultList.get(position).getName();
        // activityTag stays null and title stays the task name unless type 1001 or 1002 picks a
        // route below.
        String activityTag = null;
        String title = taskName;
        int type = mResultList.get(position).getType();
        // 完成流通
        if (type == 1001) {
            activityTag = "/home/HomeTaskCirculateAct";
            title = "完成流通";
        }
        // 分享会员
        else if (type == 1002) {
            activityTag = "/home/HomeTaskShareAct";
            title = "分享会员";
        }
        // 看广告任务
        else if (type == 1003 || type == 1004) {
            // Progress is read from the item only when a different item is tapped; tapping the
            // same item again keeps the local counts. mClickPos starts at -1, so the first ad tap
            // always loads them.
            if (position != mClickPos) {
                mClickPos = position;
                mItemTotalCount = mResultList.get(position).getBaseLink();
                mItemHasCount = mResultList.get(position).getHasSee();
            }
            // Only starts the ad; the count and reward requests run later from onClose.
            ttAdPlay();
        }
        // 其它待定期待
        else {
            SuperToast.init().textNormal(" 敬请期待");
        }
        // Runs after every branch, passing the route tag and title chosen above, the current
        // notice text and the item id.
        ARouteUtils.startHomeTaskDetails(this, activityTag, title, mTvNotify.getMarqueeText(), mResultList.get(position).getId());
    }

    // 获取兼职任务所有数据
    private void getTaskData() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .post()
                .url("/front/part/time/init")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<HomeTaskMainBean>>() {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadView();
                    }

                    @Override
                    public void onSuccessData(BaseResp<HomeTaskMainBean> result) {
                        dismissLoadView();
                        if (result.isOk()) {
                            // Only an ok reply with a body replaces the totals and the list; a
                            // null fragment list leaves the list empty after the clear.
                            HomeTaskMainBean detail = result.getObj();
                            if (detail != null) {
                                // 贡献
                                mTvDevote.setText(detail.getContribution());
                                // 流通
                                mTvCirculate.setText(detail.getCirculation());
                                if (mResultList != null)
                                    mResultList.clear();
                                if (detail.getFragmentInfo() != null)
                                    mResultList.addAll(detail.getFragmentInfo());
                                mAdapter.notifyDataSetChanged();

                            }
                        }
                        // Checked whether or not the reply is ok; mark 0 means a successful login
                        // reloads notice and list, and any other result finishes the page.
                        if (AppCommonUtil.isContainLoginText(result.getMsg())) {
                            mLoginMarks = 0;
                            ARouteUtils.startLoginActivity((Activity) mContext);
                        }
                    }
                });


    }

    // 取滚动公告
    private void getTaskNotify() {
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .post()
                .url("/search/get/frag/info")
                .addParams(params)
                .execute(new EngineOtherCallBack<BaseResp<HomeTaskMainNotifyBean>>() {
                    @Override
                    public void onSuccessData(BaseResp<HomeTaskMainNotifyBean> result) {
                        dealNotify(result);
                    }
                });
    }

    // 滚动公告消息
    private void dealNotify(BaseResp<HomeTaskMainNotifyBean> result) {
        if (result.isOk()) {
            HomeTaskMainNotifyBean netData = result.getObj();
            // A reply without a body leaves the marquee untouched.
            if (netData == null) return;
            String notify = netData.getContent();
            mTvNotify.initScrollTextView(getWindowManager(), notify, 1);
            if (HttpUtils.mHandler != null) {
                // With a handler, the notice is first shown as static text for 2000 ms, then
                // cleared and scrolled; without one it scrolls at once.
                mTvNotify.setText(notify);
                HttpUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvNotify.setText("");
                        mTvNotify.startScroll();
                    }
                }, 2000);
            } else {
                mTvNotify.setText("");
                mTvNotify.startScroll();
            }
        }
    }

    // 页面不可见时滚动停止，节省资源
    @Override
    protected void onPause() {
        super.onPause();
        // Stop and restart are skipped when the marquee holds no text.
        if (!TextUtils.isEmpty(mTvNotify.getMarqueeText())) {
            mTvNotify.stopScroll();
        }

    }

    // 切换回来时，滚动继续开始
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mTvNotify.getMarqueeText())) {
            mTvNotify.startScroll();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 537) {

        } else if (requestCode == ARouterConfig.UserLoginRequestCode) {
            // 登录页返回
            if (mLoginMarks == 0) {
                if (resultCode == RESULT_OK) {
                    // 取通告
                    getTaskNotify();
                    // 获取兼职任务所有数据
                    getTaskData();
                } else {
                    finish();
                }
            } else if (mLoginMarks == 1) {
                // Mark 1 retries the reward with the loading view shown again; a failed login
                // leaves things as they are.
                if (resultCode == RESULT_OK) {
                    showLoadView();
                    gainTaskReward();
                }
            } else if (mLoginMarks == 2) {
                if (resultCode == RESULT_OK) {
                    // Mark 2 resends the view count; if the raised count reached the target, the
                    // reward request follows as in onClose.
                    addTaskCount();
                }
            }
        }
    }
}
