// Stand-in for the Google Mobile Ads SDK (not served by any registry here): start-up and volume.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static float appVolume = 1.0f;

    private MobileAds() {}

    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete();
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
