// Stand-in for the Google Maps SDK's MapFragment. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. This fragment shows a blank
// view and hands out one GoogleMap that records what it is given.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Calls back on the main thread, as the real SDK does, always with this fragment's map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // No main-thread check here, unlike the SDK, which throws IllegalStateException when
        // called off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
