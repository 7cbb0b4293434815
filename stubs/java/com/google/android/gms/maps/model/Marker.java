// Stand-in for the Google Maps SDK's Marker. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. The stand-in GoogleMap makes
// one from the MarkerOptions it is given.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * Fixed here; the SDK's Marker has setPosition and setTitle.
     */
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
