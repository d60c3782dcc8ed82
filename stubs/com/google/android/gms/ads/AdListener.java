package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (no ad service runs here): the callbacks an
 * InterstitialAd reports to.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
