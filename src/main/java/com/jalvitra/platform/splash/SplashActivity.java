package com.jalvitra.platform.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bm.frame.arouter.ARouteUtils;
import com.bm.library.base.mvp.base.BaseMvpActivity;
import com.bm.library.utils.SpUtils;
import com.bm.library.view.CommonTitleBar;
import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.ads.splash.SplashAd;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.model.AdCode;
import com.jalvitra.platform.R;

public class SplashActivity extends BaseMvpActivity {
    public boolean canJump = false;
    private FrameLayout mFlContainer;
    private TextView mTvSkip;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MyCountDownTimer mCountDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity_layout;
    }

    @Override
    protected void initIntentParam(Intent intent) {
        setStatusColorMark(3, 0);
    }

    @Override
    protected void initTitleBar(CommonTitleBar titleBar) {

    }

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawable(null);
        mFlContainer = this.findViewById(R.id.fl_app_splash_container);
        mTvSkip = this.findViewById(R.id.tv_app_splash_skip);
        mTvSkip.setOnClickListener(this);
        mTvSkip.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.setTheme(R.style.AppSplash);
        this.loadSplashAd();
    }

    @Override
    protected void doBusiness(final Context mContext) {

    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.tv_app_splash_skip) {
            next();
        }
    }

    private SplashAd mSplashAd;

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        AdCode adCode = new AdCode.Builder()
                .setCodeId("252141230157201408")
                .build();
        //加载开屏广告
        FusionAdSDK.loadSplashAd(this, adCode, mFlContainer, new SplashAdListener() {
            @Override
            public void onSplashAdLoad(SplashAd splashAd) {
                // 广告加载成功
                mSplashAd = splashAd;
            }

            @Override
            public void onAdShow() {
                // 广告显示
                startDownTime();
            }

            @Override
            public void onAdClosed() {
                // 广告关闭
                next();
            }

            @Override
            public void onAdClicked() {
                // 广告被点击
            }

            @Override
            public void onError(int errCode, int subCode, String errMsg) {
                // 广告异常没有加载出来, 跳转到主页或其他操作
                if (null == mHandler) return;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toMainView();
                    }
                }, 2500);// 2.5s
            }
        });
    }

    private void toMainView() {
        String mark = SpUtils.getInstance().getString("TtfGuideMarks", "");
        if (!TextUtils.isEmpty(mark) && "HasShowGuide".equals(mark)) {
            ARouteUtils.startMainActivity(mContext);
        } else
            startActivity(new Intent(mContext, SplashGuideActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * 跳转到下一个页面
     */
    private void next() {
        if (canJump) {
            toMainView();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mSplashAd) {
            mSplashAd.destroy();
        }
        if (mFlContainer != null) {
            mFlContainer = null;
        }
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void startDownTime() {
        //long millisInFuture,long countDownInterval
        mCountDownTimer = new MyCountDownTimer(6 * 1000, 1000);
        Message message = mHandler.obtainMessage();
        message.what = 30;
        if (mTvSkip != null){
            mTvSkip.setVisibility(View.VISIBLE);
        }
        if (null != mTvSkip) {
            mTvSkip.setText(("跳转 ") + 6 + ("s"));
        }
        mCountDownTimer.start();
    }

    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         *                          <p>
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每 1000 毫秒调用一次 onTick()
         */
        MyCountDownTimer(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished){
            if (null != mTvSkip) {
                mTvSkip.setText(("跳转 ") + millisUntilFinished / 1000 + ("s"));
            }
        }

        @Override
        public void onFinish(){
            if (null != mTvSkip) {
                mTvSkip.setText(("跳转 ") + 0 + ("s"));
            }
        }
    }
}
