// Stand-in for the Google Mobile Ads SDK's NativeAppInstallAd: never loaded, so nothing creates one
// and its getters return null.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public VideoController getVideoController() {
        return null;
    }

    public CharSequence getHeadline() {
        return null;
    }

    public CharSequence getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return null;
    }
}
