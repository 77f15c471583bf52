// Plain stand-in for the ad SDK: a splash ad; the stand-in never loads one.
package com.dralarix.fusionsdk.ads.splash;

public class SplashAd {

    public void destroy() {
    }
}
