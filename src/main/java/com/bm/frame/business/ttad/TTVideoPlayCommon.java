/*
 * Loads and immediately shows a reward video ad for one Activity, and only when a one-shot flag
 * allows it. A caller registers an OnTTVideoPlayListener, calls setCanPlay(true) and then calls
 * loadAd. The SDK callbacks then report load success or failure, completion and closing to that
 * listener. The error flag set by the failure callback stays readable through getVideoPlayStatus
 * until the next load.
 */
package com.bm.frame.business.ttad;

import android.app.Activity;

import com.bm.library.utils.LogUtil;
import com.bm.library.view.SuperToast;
import com.dralarix.fusionsdk.FusionAdSDK;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAd;
import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.dralarix.fusionsdk.model.AdCode;

/**
 * FileName: TTVideoPlayCommon
 * Profile: 穿山甲视频播放
 */
public class TTVideoPlayCommon {


    /**
     * Used both as the context for loading the ad and as the host the loaded ad is shown in.
     */
    private Activity mActivity;

    /**
     * Optional; every callback checks it for null, so events are dropped when none is set.
     */
    private OnTTVideoPlayListener mListener;
    private String mVerticalCodeId = "252154723841343488";

    private boolean mIsExpress = false;
    private boolean mIsLoaded = false;             //广告是否加载成功
    private boolean mHasShowDownloadActive = false; //判断有没有显示下载弹框
    private boolean mIsCanPlay = false;             //用户点击 是否允许加载
    private boolean mVideoIsError = false;             //用户是否加载错误

    private static final String TAG = "TTAdVideoRes";

    public TTVideoPlayCommon(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnPlayListener(OnTTVideoPlayListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置是否可以播放 点击一次 可以看一次广告
     *
     * @param isCanPlay
     */
    public void setCanPlay(boolean isCanPlay) {
        this.mIsCanPlay = isCanPlay;
    }

    /**
     * 是否允许播放
     *
     * @return
     */
    public boolean isCanPlay() {
        return mIsCanPlay;
    }

    /**
     * 广告是否播放失败
     *
     * @return
     */
    public boolean getVideoPlayStatus() {
        // True after the most recent load ended in onError; false after a successful load or a new
        // loadAd call.
        return mVideoIsError;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // The flag is consumed here, so each setCanPlay(true) allows exactly one load; a second
        // loadAd without it returns doing nothing.
        if (!mIsCanPlay) {
            return;
        }
        mIsCanPlay = false;
        // Clears the previous failure so getVideoPlayStatus reflects only this attempt.
        mVideoIsError = false;
        AdCode adCode = new AdCode.Builder()
                .setCodeId(mVerticalCodeId)
                .setOrientation(1)
                .build();
        FusionAdSDK.loadRewardVideoAd(mActivity, adCode, new RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.e(TAG, "RewardVideoAd onAdShow");
            }

            @Override
            public void onAdClicked() {
                LogUtil.e(TAG, "RewardVideoAd onAdClick");
            }

            @Override
            public void onAdClosed() {
                LogUtil.e(TAG, "RewardVideoAd onAdClose");
                if (mListener != null) {
                    mListener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtil.e(TAG, "RewardVideoAd onVideoComplete");
                if (mListener != null) {
                    mListener.onComplete(true);
                }
            }

            @Override
            public void onReward(String verify) {
                LogUtil.e(TAG, "RewardVideoAd onReward" + verify);
            }

            @Override
            public void onError(int producerId, int code, String message) {
                // A failure reports both a failed load and an incomplete playback, so a listener
                // waiting on either callback is released.
                LogUtil.e(TAG, "RewardVideoAd onError: code=" + code + ", message=" + message);
                if (mListener != null) {
                    mListener.onVideoLoad(false);
                }
                if (mListener != null) {
                    mListener.onComplete(false);
                }
                SuperToast.init().textNormal("onError: " + code + ", message: " + message);
                mIsCanPlay = false;
                mVideoIsError = true;
            }

            @Override
            public void onRewardVideoAdLoad(RewardVideoAd rewardVideoAd) {
                LogUtil.e(TAG, "RewardVideoAd onAdLoad");
                if (mListener != null) {
                    mListener.onVideoLoad(true);
                }
                mVideoIsError = false;
                // The ad is shown as soon as it arrives, after the listener is told the load
                // succeeded.
                rewardVideoAd.show(mActivity);
            }
        });
    }


}
