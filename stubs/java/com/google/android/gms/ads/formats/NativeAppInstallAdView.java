// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAdView: a plain FrameLayout, inflated from
// layouts, that keeps the asset views it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    private View headlineView;
    private View callToActionView;
    private View iconView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setImageView(View view) {
    }

    /**
     * Ignored here; the SDK's setNativeAd binds the ad to this view so its asset views report
     * clicks and impressions.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
