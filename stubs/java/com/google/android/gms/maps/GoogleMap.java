// Stand-in for the Google Maps SDK's GoogleMap. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. This map draws nothing; it
// keeps the markers, polylines and camera it is given so they can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * getMarkers, getPolylines and getLastCameraUpdate exist only in this stub.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate lastCameraUpdate;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes all markers and polylines; the camera and map type stay. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        lastCameraUpdate = update;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** The camera moves at once, so the callback (if any) finishes at once. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        lastCameraUpdate = update;
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Ignored here, so no map type is kept; the SDK's map stores it for getMapType.
     */
    public void setMapType(int type) {
    }

    /**
     * Ignored here; the SDK's setMyLocationEnabled(true) throws SecurityException without a
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The markers added since the last clear(), oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The polylines added since the last clear(), oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** The update last given to moveCamera or animateCamera, or null if none. */
    public CameraUpdate getLastCameraUpdate() {
        return lastCameraUpdate;
    }
}
