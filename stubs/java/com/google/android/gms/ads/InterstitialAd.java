// Stand-in for the Google Mobile Ads SDK's InterstitialAd: never fills; loadAd() posts onAdFailedToLoad
// to the listener on the main thread, isLoaded() is false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Runs even if setAdUnitId was never called, unlike the SDK, which throws
     * IllegalStateException without an ad unit ID.
     */
    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
