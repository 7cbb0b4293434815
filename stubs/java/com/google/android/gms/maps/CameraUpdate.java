// Stand-in for the Google Maps SDK's CameraUpdate. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. This one only remembers where
// the camera was asked to go.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The SDK's CameraUpdate has no public getters; getTarget and getBounds exist only here, for
 * reading updates back.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, LatLngBounds bounds) {
        this.target = target;
        this.bounds = bounds;
    }

    /** The target of a camera-position update, or null for a bounds update. */
    public LatLng getTarget() {
        return target;
    }

    /** The bounds of a bounds update, or null for a camera-position update. */
    public LatLngBounds getBounds() {
        return bounds;
    }
}
