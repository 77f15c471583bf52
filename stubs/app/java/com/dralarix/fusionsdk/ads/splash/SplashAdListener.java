// Plain stand-in for the ad SDK: splash ad callbacks.
package com.dralarix.fusionsdk.ads.splash;

public interface SplashAdListener {
    void onSplashAdLoad(SplashAd splashAd);

    void onAdShow();

    void onAdClosed();

    void onAdClicked();

    void onError(int errCode, int subCode, String errMsg);
}
