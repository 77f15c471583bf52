/*
 * Runs the reserve-store screen. On start it fetches the countdown and the user's grab totals,
 * then animates five boxes into place inside StoreBoxContainer. Opening the store goes through a
 * server check and a question dialog; only when the dialog's required number of right answers is
 * reached does it call the open-task endpoint and refresh the countdown. Collecting first asks the
 * server whether collection is allowed, then either collects directly or plays a rewarded video
 * ad, and closing a fully watched ad triggers the collect request. Each request posts the same
 * single "def" = "0" parameter.
 */
package com.bm.home.ui.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.frame.arouter.ARouteUtils;
import com.bm.frame.business.StoreDownTimerView;
import com.bm.frame.business.TtfSuccessDialog;
import com.bm.frame.business.ttad.OnTTVideoPlayListener;
import com.bm.frame.business.ttad.TTVideoPlayCommon;
import com.bm.frame.utils.AppCommonUtil;
import com.bm.frame.utils.NumbersConvertUtil;
import com.bm.home.R;
import com.bm.home.ui.store.bean.HomeStoreInfoBean;
import com.bm.home.ui.store.bean.HomeStoreQuestionBean;
import com.bm.home.ui.store.view.StoreBoxContainer;
import com.bm.home.ui.store.view.StoreBoxView;
import com.bm.library.base.BaseResp;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.http.EngineOtherCallBack;
import com.bm.library.http.HttpUtils;
import com.bm.library.utils.DateUtils;
import com.bm.library.utils.DensityUtils;
import com.bm.library.utils.WeakHandler;
import com.bm.library.view.CommonTitleBar;
import com.bm.library.view.SuperToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/home/HomeStoreBoxAct")
public class HomeStoreBoxActivity extends BaseMvpActivity {

    private StoreBoxContainer mSbContainer;
    private StoreDownTimerView mDownTime;
    private TextView mTvStolen;
    private TextView mTvAccount;
    /**
     * Right-answer count carried between question dialogs. It seeds a new dialog when questions
     * arrive, is overwritten by each report, and is reset to 0 once the required count is met.
     */
    private int mRightNum = 0;

    /**
     * Posts the staggered box insertions from addChildView; onDestroy removes its pending
     * callbacks before nulling it, so no insert runs on a released container.
     */
    private WeakHandler mHandler = new WeakHandler();
    private TTVideoPlayCommon mTTPlayCommon;
    /**
     * Written by the ad's onComplete and read in onClose, so closing an ad before it finishes does
     * not collect.
     */
    private boolean mIsPlayComplete = false;

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(0, Color.parseColor("#060135"));
        // Uses the same #060135 as the status bar and the title bar background.
        setWindowBackgroundDrawable(new ColorDrawable(Color.parseColor("#060135")));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_store_box_layout;
    }

    @Override
    protected void initTitleBar(CommonTitleBar bar) {
        bar.setTitleText("我的储备库")
           .setTitleBarBg("#060135")
           .setTitleTextColor("#FFFFFF")
           .setTitleBackIcon(R.drawable.title_bar_black_white);
    }

    @Override
    protected void initView() {
        // The keys and open buttons both lead to openCollectFunction through widgetClick, with the
        // activity as the shared click listener.
        findViewById(R.id.tv_store_box_keys_btn).setOnClickListener(this);
        findViewById(R.id.tv_store_box_open_btn).setOnClickListener(this);
        findViewById(R.id.tv_store_box_collect_btn).setOnClickListener(this);

        mDownTime = findViewById(R.id.tv_home_store_box_time);
        mSbContainer = findViewById(R.id.sbc_home_store_box_container);

        mTvStolen = findViewById(R.id.tv_store_box_stolen_count);
        mTvAccount = findViewById(R.id.tv_store_box_user_account);
    }

    @Override
    protected void initData() {
        // getBaseInfo also starts the countdown request, so both network calls begin before the
        // boxes are scheduled.
        getBaseInfo();
        addBox();
    }

    @Override
    protected void doBusiness(Context mContext) {
        // Builds the ad player whose listener drives collection after a fully watched video.
        initTTadVideo();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_box_open_btn || id == R.id.tv_store_box_keys_btn) {
            openCollectFunction();
        } else if (id == R.id.tv_store_box_collect_btn) {
            validCollectBox();
        }
    }

    private void initTTadVideo() {
        mTTPlayCommon = new TTVideoPlayCommon(this);
        mTTPlayCommon.setOnPlayListener(new OnTTVideoPlayListener() {
            @Override
            public void onVideoLoad(boolean isLoad) {
                // Whether or not the ad loaded, the loading view left up by validCollectBox is
                // hidden here.
                dismissLoadView();
            }

            @Override
            public void onComplete(boolean isPlayComplete) {
                mIsPlayComplete = isPlayComplete;
            }

            @Override
            public void onClose() {
                // The loading view is shown again because collectBox does not show it itself;
                // dealCollect or onError hides it.
                if (mIsPlayComplete) {
                    showLoadView();
                    collectBox();
                }
            }
        });
    }

    /**
     * 添加盒子
     */
    private void addBox() {
        // Width is the screen width less 32dp of margin, and height keeps a 350:170 ratio. For
        // example, a 1080px screen at 3x density gives 1080 - 96 = 984 wide and 984 * 170 / 350 =
        // 477 high (integer division).
        int viewWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32);
        int viewHeight = viewWidth * 170 / 350;

        // Every box flies toward the bottom centre. The five targets rise from the sides toward
        // the top, and the middle box is placed 8dp below the top edge instead of at a fraction of
        // the height.
        PointF endPointF = new PointF((float)viewWidth / 2, viewHeight);
        PointF point1 = new PointF(viewWidth * 0.08F, viewHeight * 0.62F);
        PointF point2 = new PointF(viewWidth * 0.21F, viewHeight * 0.18F);
        PointF point3 = new PointF(viewWidth * 0.42F, DensityUtils.dp2px(mContext, 8f));
        PointF point4 = new PointF(viewWidth * 0.63F, viewHeight * 0.18F);
        PointF point5 = new PointF(viewWidth * 0.82F, viewHeight * 0.62F);

        // Position numbers 1 to 5 also set each box's delay in addChildView.
        addChildView(mSbContainer, 1, endPointF, point1);
        addChildView(mSbContainer, 2, endPointF, point2);
        addChildView(mSbContainer, 3, endPointF, point3);
        addChildView(mSbContainer, 4, endPointF, point4);
        addChildView(mSbContainer, 5, endPointF, point5);
    }

    /**
     * 添加盒子
     * @param container     容器
     * @param position      盒子位置
     * @param endPointF     飞入终点坐标
     * @param point         盒子显示坐标
     */
    private void addChildView(StoreBoxContainer container, int position, PointF endPointF, PointF point) {
        // The delay grows by 300ms per position: box 1 appears at 0ms and box 5 at 1200ms, so the
        // boxes arrive one after another.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StoreBoxView boxView = new StoreBoxView(mContext);
                boxView.setEndPoint(endPointF.x, endPointF.y);
                boxView.setPosition(position, point.x, point.y);
                // The container receives the coordinates truncated to int, while the box keeps the
                // float values.
                container.setChildPosition((int) point.x, (int) point.y);
                container.addView(boxView);
            }
        }, (position - 1) * 300);
    }

    /**
     * 是否可收取储物库中啊盒子
     */
    private void validCollectBox() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        // Every endpoint on this screen is called with this single fixed parameter.
        params.put("def", "0");
        HttpUtils.with(mContext)
                 .url("/front/grab/grabStatus")
                 .addParams(params)
                 .post()
                 .execute(new EngineOtherCallBack<BaseResp<String>>() {
                     @Override
                     public void onError(Exception e) {
                         super.onError(e);
                         dismissLoadView();
                     }

                     @Override
                     public void onSuccessData(BaseResp<String> response) {
                         // The server answers with a string. Empty text or "false" means it is not
                         // yet time to collect; "true" allows collection; any other text is shown
                         // as an error message, and a login-related message also opens the login
                         // screen.
                         if (!TextUtils.isEmpty(response.getObj())
                                 && !"false".equals(response.getObj())) {
                             if("true".equals(response.getObj())) {
                                 // If the ad wrapper reports a video already played, collect at
                                 // once; otherwise show an ad first. On both branches the loading
                                 // view stays up until a later callback hides it.
                                 if (mTTPlayCommon != null && mTTPlayCommon.getVideoPlayStatus()) {
                                     collectBox();
                                 } else {
                                     watchVideoAd();
                                 }
                             } else {
                                 dismissLoadView();
                                 SuperToast.init().textNormal(response.getMsg());
                                 if (AppCommonUtil.isContainLoginText(response.getMsg())) {
                                     ARouteUtils.startLoginActivity();
                                 }
                             }
                         } else {
                             dismissLoadView();
                             SuperToast.init().textNormal("未到收取时间");
                         }
                     }
                 });
    }

    /**
     * 显示广告
     */
    private void watchVideoAd() {
        // A second call while the flag is already true returns without loading another ad.
        if (mTTPlayCommon.isCanPlay()) {
            return;
        }
        mTTPlayCommon.setCanPlay(true);
        mTTPlayCommon.loadAd();
    }

    /**
     * 收取盒子
     */
    private void collectBox() {
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                 .url("/front/grab/selfGrab")
                 .addParams(params)
                 .post()
                 .execute(new EngineOtherCallBack<BaseResp>() {
                     @Override
                     public void onError(Exception e) {
                         super.onError(e);
                         dismissLoadView();
                     }

                     @Override
                     public void onSuccessData(BaseResp response) {
                         // dealCollect hides the loading view for both success and failure.
                         dealCollect(response);
                     }
                 });
    }

    /**
     * 处理收取结果
     * @param response
     */
    private void dealCollect(BaseResp response) {
        dismissLoadView();
        if (response.isOk()) {
            TtfSuccessDialog dialog = new TtfSuccessDialog();
            dialog.setHintText("收取成功");
            dialog.show(this);
            // The boxes are removed after a successful collect and are not re-added here, because
            // addBox only runs from initData.
            mSbContainer.setReLayout(true);
            mSbContainer.removeAllViews();
            // Refreshes the countdown, since collecting changes what the server reports.
            checkDownTime();
        } else {
            SuperToast.init().textNormal(response.getMsg());
            if (AppCommonUtil.isContainLoginText(response.getMsg())) {
                ARouteUtils.startLoginActivity();
            }
        }
    }

    /**
     * 是否可开启倒计时
     */
    private void openCollectFunction() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                 .url("/search/question/check/open")
                 .addParams(params)
                 .post()
                 .execute(new EngineOtherCallBack<BaseResp<String>>() {
                     @Override
                     public void onError(Exception e) {
                         super.onError(e);
                         dismissLoadView();
                     }

                     @Override
                     public void onSuccessData(BaseResp<String> response) {
                         // Same answer scheme as validCollectBox. On "true" the loading view stays
                         // visible, and the dialog's onMarks hides it.
                         if (!TextUtils.isEmpty(response.getObj())
                                 && !"false".equals(response.getObj())) {
                             if ("true".equals(response.getObj())) {
                                 getQuestion();
                             } else {
                                 dismissLoadView();
                                 SuperToast.init().textNormal(response.getMsg());
                                 if (AppCommonUtil.isContainLoginText(response.getMsg())) {
                                     ARouteUtils.startLoginActivity();
                                 }
                             }
                         } else {
                             dismissLoadView();
                             SuperToast.init().textNormal("未到收取时间");
                         }
                     }
                 });
    }

    /**
     * 获取并显示问题
     */
    private void getQuestion() {
        StoreBoxQuestionDialog dialog = new StoreBoxQuestionDialog();
        dialog.setOnStoreQuestionListener(new StoreBoxQuestionDialog.OnStoreQuestionListener() {
            @Override
            public void onMarks(int dataCode, List<HomeStoreQuestionBean> beans, int rightNum) {
                dismissLoadView();
                switch (dataCode) {
                    case 1:
                        dialog.setRightNum(mRightNum);
                        dialog.setQuestionData(beans);
                        dialog.show((FragmentActivity) mContext);
                        break;
                    case 4:
                        mRightNum = rightNum;
                        // For example, if 3 right answers are needed, a report of 3 resets the
                        // count and opens the store, while a report of 2 is stored and the dialog
                        // stays open.
                        if(mRightNum == dialog.getNeedRightNum()){
                            // The next quiz counts again from none, whatever this opening's reply.
                            mRightNum = 0;
                            dialog.dismiss();
                            openStoreAndTime();
                        }
                        break;
                }
            }
        });
        // Results come back only through onMarks, so the listener must be set before this request.
        dialog.requestQuestion(mContext);
    }

    /**
     * 开启时间
     */
    private void openStoreAndTime() {
        showLoadView();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                 .url("/front/task/open/task")
                 .addParams(params)
                 .post()
                 .execute(new EngineOtherCallBack<BaseResp<String>>() {
                     @Override
                     public void onError(Exception e) {
                         super.onError(e);
                         dismissLoadView();
                     }

                     @Override
                     public void onSuccessData(BaseResp<String> response) {
                         dismissLoadView();
                         // A failed open only hides the loading view, with no message.
                         if (response.isOk()) {
                             // The countdown refresh is requested before the success dialog is
                             // shown.
                             checkDownTime();
                             TtfSuccessDialog dialog = new TtfSuccessDialog();
                             dialog.setHintText("开启储备库成功");
                             dialog.show((FragmentActivity) mContext);
                         }
                     }
                 });
    }

    /**
     * Asks the server whether a countdown is running and fetches its remaining time only on an OK
     * reply. Failures get only the base callback's handling, so the current display is kept.
     */
    private void checkDownTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                .url("/front/task/check/count/down")
                .addParams(params)
                .post()
                .execute(new EngineOtherCallBack<BaseResp<String>>() {
                    @Override
                    public void onSuccessData(BaseResp<String> response) {
                        if (response.isOk()) {
                            getDownTime();
                        }
                    }
                });
    }

    /**
     * 获取基本信息
     */
    private void getBaseInfo() {
        // The countdown request is started without waiting for the info call.
        getDownTime();
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                 .url("/front/grab/grabInfo")
                 .addParams(params)
                 .post()
                 .execute(new EngineOtherCallBack<BaseResp<HomeStoreInfoBean>>() {
                     @Override
                     public void onSuccessData(BaseResp<HomeStoreInfoBean> response) {
                         if (response.isOk() && response.getObj() != null) {
                             // The grab quantity and account name are updated only when the
                             // response is OK and carries data; otherwise the layout's text
                             // remains.
                             mTvStolen.setText(response.getObj().getGrabQuantity() + "如意宝");
                             mTvAccount.setText(response.getObj().getName());
                         }
                     }
                 });
    }

    /**
     * 获取倒计时时间
     */
    private void getDownTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("def", "0");
        HttpUtils.with(mContext)
                 .url("/front/task/get/mill/time")
                 .addParams(params)
                 .post()
                 .execute(new EngineOtherCallBack<BaseResp<String>>() {
                     @Override
                     public void onError(Exception e) {
                         super.onError(e);
                         mDownTime.setTime(0, 0, 0);
                     }

                     @Override
                     public void onSuccessData(BaseResp<String> response) {
                         if (response.isOk()) {
                             String mills = response.getObj();
                             // Empty text, or a value that parses to zero or less (for example "0"
                             // or "-5"), shows a zeroed timer. Anything positive is passed on as
                             // milliseconds.
                             if (TextUtils.isEmpty(mills) || NumbersConvertUtil.returnInt(mills) <= 0) {
                                 mDownTime.setTime(0, 0, 0);
                             } else {
                                 startDownTime(NumbersConvertUtil.returnLong(mills));
                             }
                         } else {
                             // A non-OK reply, like a network error, zeroes the display instead of
                             // leaving an older value running.
                             mDownTime.setTime(0, 0, 0);
                         }
                     }
                 });
    }

    /**
     * 设置倒计时
     * @param mills     毫秒
     */
    private void startDownTime(long mills) {
        // The formatted time must have at least three colon-separated fields, which are parsed and
        // passed to setTime in order.
        String time = DateUtils.calculateTime(mills);
        String[] timeSplit = time.split(":");
        mDownTime.setTime(NumbersConvertUtil.returnInt(timeSplit[0]),
                          NumbersConvertUtil.returnInt(timeSplit[1]),
                          NumbersConvertUtil.returnInt(timeSplit[2]));
        // The finish callback is empty, so reaching zero triggers no reload on this screen.
        mDownTime.setOnCountDownListener(new StoreDownTimerView.OnCountDownListener() {
            @Override
            public void countDown(boolean isFinish) {

            }
        });
        mDownTime.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the box container first, then stops and releases the timer.
        mSbContainer.releaseView();
        mSbContainer = null;
        if (mDownTime != null) {
            mDownTime.stop();
            mDownTime.releaseObj();
            mDownTime = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including box insertions
            // not yet run.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
