// Stand-in for the Google Maps SDK's UiSettings. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. Nothing is drawn here, so the
// settings have no effect.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
