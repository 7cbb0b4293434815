// Stand-in for the Facebook Audience Network SDK's NativeAd: never fills; loadAd() posts onError to the
// listener on the main thread. The asset getters are only reached after a load, so they return null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {

        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Leaves the ImageView untouched, unlike the SDK, which downloads the image into it.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NativeAd.this, new AdError());
            }
        });
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }

    /**
     * Does nothing here; the SDK's registerViewForInteraction makes the view clickable and logs
     * impressions.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }
}
