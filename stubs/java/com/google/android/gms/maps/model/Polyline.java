// Stand-in for the Google Maps SDK's Polyline. The real SDK draws and answers getMapAsync only
// through the Google Play services app, which no machine here has. The stand-in GoogleMap makes
// one from the PolylineOptions it is given.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options) {
        // Fixed at construction; the SDK's Polyline also has setPoints, setWidth and setColor.
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
