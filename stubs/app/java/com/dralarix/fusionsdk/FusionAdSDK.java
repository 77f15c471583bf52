// Plain stand-in for the ad SDK: no ad can be loaded, so every load reports onError on the main thread.
package com.dralarix.fusionsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dralarix.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.dralarix.fusionsdk.ads.splash.SplashAdListener;
import com.dralarix.fusionsdk.model.AdCode;

public class FusionAdSDK {

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, final SplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, 0, "no ad");
            }
        });
    }

    public static void loadRewardVideoAd(Activity activity, AdCode adCode, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(0, -1, "no ad");
            }
        });
    }
}
