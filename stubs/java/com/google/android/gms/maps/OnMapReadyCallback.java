// Stand-in for the Google Maps SDK's OnMapReadyCallback. The real SDK draws and answers
// getMapAsync only through the Google Play services app, which no machine here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
