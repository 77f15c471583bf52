/*
 * Shows the task items of one task, fetched by task id, under a scrolling notice, and lets the
 * user claim an item by watching a rewarded video ad. doBusiness starts the notice and the fetch.
 * Tapping an unclaimed item stores its index in mClickPos and loads an ad. The play listener
 * records whether the view completed, and closing a completed view posts the claim for the item at
 * mClickPos. When a response message reads as a login prompt, the login screen opens, and
 * mLoginMarks tells onActivityResult whether to refetch the list or retry the claim.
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
import com.bm.home.ui.task.adapter.HomeTaskCirculateAdapter;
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

@Route(path = "/home/HomeTaskShareAct")
public class HomeTaskShareActivity extends BaseMvpActivity {

    @Autowired(name = "TaskCirculateTitle")
    String mTaskTitle;

    @Autowired(name = "TaskCirculateMsg")
    String mTaskMsg;

    @Autowired(name = "TaskCirculateId")
    String mTaskId;

    private MarqueeTextView mTvMarquee;
    private WrapRecyclerView mRvData;
    private HomeTaskCirculateAdapter mAdapter;

    /**
     * The adapter was built with this same list instance, so the fetch updates it in place with
     * clear and addAll and then redraws with notifyDataSetChanged. The field is never reassigned.
     */
    private List<HomeTaskMainBean.FragmentInfoBean> mResultList = new ArrayList<>();
    /**
     * Index of the last tapped item, read by gainReward when the claim is built. It starts at 0.
     */
    private int mClickPos;
    /**
     * Records which request opened the login screen, so onActivityResult reruns the right one: 0
     * for the list fetch, 1 for the claim.
     */
    private int mLoginMarks = 0;
    private TTVideoPlayCommon mTTPlayCommon;
    /**
     * Set by onComplete and read by onClose, so a claim is only sent for an ad that reported
     * completion before it was closed.
     */
    private boolean mIsPlayComplete = false;

    @Override
    protected void initIntentParam(Intent intent) {
        // The status bar uses the same colour as the title bar background set in initTitleBar.
        setStatusColorMark(0, Color.parseColor("#270DB8"));
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#F2F2F2")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_task_share_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {
        // A null or empty title extra shows an empty title instead of passing null to the bar.
        titleBar.setTitleText(TextUtils.isEmpty(mTaskTitle) ? "" : mTaskTitle)
                .setTitleBarBg("#270DB8")
                .setTitleTextColor("#FFFFFF")
                .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        mTvMarquee = findViewById(R.id.tv_task_share_notify_msg);
        mRvData = findViewById(R.id.rv_home_task_share_data);

        mRvData.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HomeTaskCirculateAdapter(mContext, mResultList, 1);
        mRvData.setAdapter(mAdapter);

        // Inflated against mRvData with attachToRoot false, so it gets the list's layout params
        // but is attached only through addHeaderView.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.home_head_task_share_layout, mRvData, false);
        mRvData.addHeaderView(headView);
    }

    @Override
    protected void initData() {
        addVideoListener();
        mAdapter.setOnTaskCirculateListener(new HomeTaskCirculateAdapter.OnTaskCirculateListener() {
            @Override
            public void clickMarks(int type, int position) {
                if (mResultList == null) {
                    return;
                }

                // The index is stored before the claimed check, so tapping a claimed item still
                // moves mClickPos, though it starts no ad.
                mClickPos = position;
                if (mResultList.get(position).isHasReceive()) {
                    return;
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

    private void addVideoListener() {
        mTTPlayCommon = new TTVideoPlayCommon(this);
        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {
            @Override
            public void onVideoLoad(boolean isVideoLoad) {
                // Hides the load view shown by ttAdPlay once the ad load reports back, whatever
                // isVideoLoad says.
                dismissLoadView();
            }

            @Override
            public void onComplete(boolean isComplete) {
                mIsPlayComplete = isComplete;
            }

            @Override
            public void onClose() {
                // Closing the ad before it completes sends no claim.
                if (mIsPlayComplete) {
                    gainReward();
                }
            }
        });
    }

    private void ttAdPlay() {
        // The flag is set just before loadAd, so while it stays set, further taps return here
        // instead of loading a second ad.
        if (mTTPlayCommon.isCanPlay()) {
            return;
        }

        showLoadView();
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    private void gainReward() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // The claim targets whichever item mClickPos holds when the request is built, which is the
        // last tapped one.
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
                    public void onSuccessData(BaseResp<String> resp) {
                        dismissLoadView();

                        // A granted claim marks the item received, so later taps on it return
                        // early. It also sets RESULT_OK so the opener learns that a reward was
                        // claimed.
                        if (resp.isOk()) {
                            mResultList.get(mClickPos).setHasReceive(true);
                            mAdapter.notifyDataSetChanged();
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            SuperToast.init().textNormal(resp.getMsg());
                            // A login-related failure sets mLoginMarks to 1, so a successful login
                            // in onActivityResult resends the claim for the same mClickPos.
                            if (AppCommonUtil.isContainLoginText(resp.getMsg())) {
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
                            // A null list in an OK response leaves the shown items as they were.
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
            // For example, a fetch that asked for login followed by a cancelled login closes the
            // screen, while a cancelled login after a claim keeps it open.
            if (mLoginMarks == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    getTaskData();
                } else {
                    finish();
                }
            } else if (mLoginMarks == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    gainReward();
                }
            }
        }
    }

}
