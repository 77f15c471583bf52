// Plain stand-in for the ad SDK: a reward video; the stand-in never loads one, so none is shown.
package com.dralarix.fusionsdk.ads.rewardvideo;

import android.app.Activity;

public class RewardVideoAd {

    public void show(Activity activity) {
    }
}
