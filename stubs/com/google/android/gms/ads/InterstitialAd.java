// Stand-in for the Google Mobile Ads SDK (not served by any registry here): a full-screen ad that
// shows nothing. loadAd makes it loaded at once; show uses the ad up and reports it closed on the
// main thread, so the app's deferred action runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private int shownCount;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        // Always false here, because loadAd completes at once. The SDK's load takes time.
        return false;
    }

    /** How many times this ad was shown. */
    public int getShownCount() {
        return shownCount;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
