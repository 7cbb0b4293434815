// Stand-in for the Google Mobile Ads SDK's AdView: an empty banner view, inflated from layouts, that never fills.
// It takes no listener, so loadAd() has nothing to report.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
