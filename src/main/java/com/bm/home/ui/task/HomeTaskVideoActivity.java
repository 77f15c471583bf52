/*
 * Shows the task items of one task, fetched by task id, under a scrolling notice; an item is
 * claimed once the user has completed its required number of rewarded video ads. Tapping an
 * unclaimed item selects it in mClickPos, loads its baseNum and hasSubCount into mItemTotalCount
 * and mItemHasCount, and then loads an ad; the header card loads an ad without selecting anything.
 * The play listener counts each completed, closed view for the selected item, and reaching the
 * total posts the claim. A granted claim marks the item, stores the count, sets RESULT_OK and
 * reports the task id through HomeTaskAddCommon. Login prompts in responses open the login screen,
 * and mLoginMarks picks which request onActivityResult reruns.
 */
package com.bm.home.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.arouter.ARouterConfig;
import com.bm.frame.business.ttad.OnTTVideoPlayListener;
import com.bm.frame.business.ttad.TTVideoPlayCommon;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.home.R;
import com.bm.home.ui.task.adapter.HomeTaskVideoAdapter;
import com.bm.home.ui.task.bean.HomeTaskMainBean;
import com.bm.home.ui.widget.MarqueeTextView;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.recyclerview.WrapRecyclerView;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/home/HomeTaskVideoAct")
public class HomeTaskVideoActivity extends BaseMvpActivity {

    @Autowired(name = "TaskCirculateTitle")
    String mTaskTitle;

    @Autowired(name = "TaskCirculateMsg")
    String mTaskMsg;

    @Autowired(name = "TaskCirculateId")
    String mTaskId;

    private MarqueeTextView mTvMarquee;
    private WrapRecyclerView mRvData;
    private HomeTaskVideoAdapter mAdapter;

    private List<HomeTaskMainBean.FragmentInfoBean> mResultList = new ArrayList<>();
    /**
     * -1 means no item is selected yet; onClose checks this before indexing mResultList.
     */
    private int mClickPos = -1;
    private int mLoginMarks = 0;
    private TTVideoPlayCommon mTTPlayCommon;
    /**
     * Number of complete views the selected item needs, copied from its baseNum when it is
     * selected.
     */
    private int mItemTotalCount;
    /**
     * Complete views counted so far for the selected item. It starts from the item's hasSubCount
     * and rises by one per completed, closed ad, and is written back to the item only when a claim
     * is granted.
     */
    private int mItemHasCount;
    private boolean mIsPlayComplete = false;

    @Override
    protected void initIntentParam(Intent intent) {
        // The status bar uses the same colour as the title bar background set in initTitleBar.
        setStatusColorMark(0, Color.parseColor("#FF804C"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_task_video_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        // A null or empty title extra shows an empty title instead of passing null to the bar.
        titleBar.setTitleText(TextUtils.isEmpty(mTaskTitle) ? "" : mTaskTitle)
                .setTitleBarBg("#FF804C")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mTvMarquee = findViewById(R.id.tv_task_video_notify_msg);
        mRvData = findViewById(R.id.rv_home_task_video_data);

        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HomeTaskVideoAdapter(mContext, mResultList);
        mRvData.setAdapter(mAdapter);

        // Inflated against mRvData with attachToRoot false, so it gets the list's layout params
        // but is attached only through addHeaderView.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.home_head_task_video_layout, mRvData, false);
        // The header card starts an ad without picking an item, so any completed view is counted
        // toward the current mClickPos selection, and toward nothing while none is picked or it
        // is already claimed.
        headView.findViewById(R.id.cv_home_task_video_desc)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTTPlayCommon.isCanPlay()) {
                            return;
                        }

                        showLoadView();
                        mTTPlayCommon.setCanPlay(true);
                        mTTPlayCommon.loadAd();
                    }
                });
        mRvData.addHeaderView(headView);
    }

    @Override
    protected void initData() {
        addTTAdListener();
        mAdapter.setOnTaskVideoListener(new HomeTaskVideoAdapter.OnTaskVideoListener() {
            @Override
            public void clickMarks(int type, int position) {
                if (mResultList == null) {
                    return;
                }

                // A claimed item starts no ad and leaves the current selection unchanged.
                if (mResultList.get(position).isHasReceive()) {
                    return;
                }

                // Counters reload only when a different item is tapped, so tapping the same item
                // again keeps the views counted in this session. Switching away and back reloads
                // hasSubCount and drops them: with baseNum 3 and hasSubCount 1, one view makes 2,
                // and reselecting after another item resets it to 1.
                if (position != mClickPos) {
                    mClickPos = position;
                    mItemTotalCount = mResultList.get(position).getBaseNum();
                    mItemHasCount = mResultList.get(position).getHasSubCount();
                }

                ttAdPlay();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void doBusiness(Context mContext) {
        dealNotify();
        getTaskData();
    }

    private void addTTAdListener() {
        mTTPlayCommon = new TTVideoPlayCommon(HomeTaskVideoActivity.this);
        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {
            @Override
            public void onVideoLoad(boolean isVideoLoad) {
                // Hides the load view shown before loadAd, whether from an item tap or the header
                // card, once the load reports back.
                dismissLoadView();
            }

            @Override
            public void onComplete(boolean isComplete) {
                mIsPlayComplete = isComplete;
            }

            @Override
            public void onClose() {
                if (mIsPlayComplete && mClickPos >= 0 && !mResultList.get(mClickPos).isHasReceive()) {
                    // Only complete views of a picked, unclaimed item count. For example, with
                    // baseNum 3 and hasSubCount 1, the second complete view brings the count to 3
                    // and sends the claim.
                    mItemHasCount = mItemHasCount + 1;
                    // The >= comparison means a count that already meets the total, such as with
                    // baseNum 0, claims on the first complete view.
                    if (mItemHasCount >= mItemTotalCount) {
                        gainTaskReward();
                    }
                }
            }
        });
    }

    private void ttAdPlay() {
        // The flag is set just before loadAd, so while it stays set, further taps on items or the
        // header return here instead of loading a second ad.
        if (mTTPlayCommon.isCanPlay()) {
            return;
        }

        showLoadView();
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    /**
     * Called from onClose once the count reaches the total, and from onActivityResult after a
     * login it requested, so mClickPos holds a selected index here.
     */
    public void gainTaskReward() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The id is read once and is used both for the claim and for the task count call that
        // follows a granted claim.
        String id = mResultList.get(mClickPos).getId();
        params.put("brunchId", id);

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
                    public void onSuccessData(BaseResp<String> resp) {
                        dismissLoadView();

                        if (resp.isOk()) {
                            // Marks the item received, so further taps and onClose skip it, and
                            // stores the local count as its hasSubCount so the item carries the
                            // final progress.
                            mResultList.get(mClickPos).setHasReceive(true);
                            mResultList.get(mClickPos).setHasSubCount(mItemHasCount);
                            mAdapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            // RESULT_OK lets the opener learn that a reward was claimed.
                            setResult(Activity.RESULT_OK, intent);
                            HomeTaskAddCommon taskAdd = new HomeTaskAddCommon();
                            // Uses the id captured before the request, not a fresh read of
                            // mClickPos.
                            taskAdd.addTaskCount(HomeTaskVideoActivity.this, id);
                        } else {
                            SuperToast.init().textNormal(resp.getMsg());
                            if (AppCommonUtil.isContainLoginText(resp.getMsg())) {
                                // mLoginMarks 1 makes a successful login resend this claim with
                                // the same selection and count.
                                mLoginMarks = 1;
                                ARouteUtils.startLoginActivity((Activity) mContext);
                            }
                        }
                    }
                });
    }

    private void getTaskData() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // A missing TaskCirculateId extra leaves mTaskId null here.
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
                    public void onSuccessData(BaseResp<List<HomeTaskMainBean.FragmentInfoBean>> resp) {
                        dismissLoadView();

                        if (resp.isOk()) {
                            List<HomeTaskMainBean.FragmentInfoBean> taskList = resp.getObj();
                            // A null list in an OK response leaves the shown items and the current
                            // selection as they were.
                            if (taskList != null) {
                                if (mResultList != null) {
                                    mResultList.clear();
                                }
                                mResultList.addAll(taskList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // This check runs whether or not the response is OK. mLoginMarks 0 makes
                        // onActivityResult refetch after a login, or close this screen if the
                        // login is cancelled.
                        if (AppCommonUtil.isContainLoginText(resp.getMsg())) {
                            mLoginMarks = 0;
                            ARouteUtils.startLoginActivity((Activity) mContext);
                        }
                    }
                });
    }

    private void dealNotify() {
        // Without a message the marquee is never initialised or started.
        if (TextUtils.isEmpty(mTaskMsg)) {
            return;
        }

        mTvMarquee.initScrollTextView(getWindowManager(), mTaskMsg, 1);
        // When the shared handler exists, scrolling starts 2000 ms later; otherwise it starts at
        // once.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Scrolling is paused and resumed with the activity only when the marquee has text.
        if (!TextUtils.isEmpty(mTvMarquee.getMarqueeText())) {
            mTvMarquee.stopScroll();
        }
    }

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
        // 6585: request code of the login screen
        if (requestCode == ARouterConfig.UserLoginRequestCode) {
            // For example, a cancelled login after a fetch closes the screen, while a cancelled
            // login after a claim keeps it open with the counted views still held in
            // mItemHasCount.
            if (mLoginMarks == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    getTaskData();
                } else {
                    finish();
                }
            } else if (mLoginMarks == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    gainTaskReward();
                }
            }
        }
    }

}
