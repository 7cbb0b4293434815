// Stand-in for the Facebook Audience Network SDK's InterstitialAd: never fills; loadAd() posts onError
// to the listener on the main thread and show() does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final InterstitialAdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    /**
     * Shows nothing and returns void here; the SDK's show() displays a loaded ad and returns a
     * boolean.
     */
    public void show() {
    }
}
