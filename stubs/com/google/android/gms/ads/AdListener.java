// Stand-in for the Google Mobile Ads SDK (not served by any registry here): the listener that
// AdView and InterstitialAd report to. Stand-ins serve no real ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
