// Stand-in for the Facebook Audience Network SDK's AdView: an empty banner view that never fills;
// loadAd() posts onError to the listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;

    /**
     * The placement ID and size are ignored here; the SDK's AdView uses them to request a banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdView.this, new AdError());
            }
        });
    }
}
