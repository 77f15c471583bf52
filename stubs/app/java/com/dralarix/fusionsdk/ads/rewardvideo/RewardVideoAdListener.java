// Plain stand-in for the ad SDK: reward video callbacks.
package com.dralarix.fusionsdk.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onVideoComplete();

    void onReward(String verify);

    void onError(int producerId, int code, String message);

    void onRewardVideoAdLoad(RewardVideoAd rewardVideoAd);
}
