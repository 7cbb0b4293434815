// Stand-in for the Google Maps SDK's MapView. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. This view stays blank and
// hands out one GoogleMap that records what it is given.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the SDK's MapView must get onCreate before it can show a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    /** Calls back on the main thread, as the real SDK does, always with this view's map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
