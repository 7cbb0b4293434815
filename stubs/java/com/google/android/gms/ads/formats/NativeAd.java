// Stand-in for the Google Mobile Ads SDK's formats.NativeAd: the base of native ads and their Image asset.
// No native ad ever loads, so nothing creates these.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public Drawable getDrawable() {
            return null;
        }
    }
}
