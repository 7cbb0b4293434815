// Stand-in for the Google Maps SDK's MapsInitializer. The real SDK draws and answers getMapAsync
// only through the Google Play services app, which no machine here has. Nothing needs setting up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0, Play services' code for success. */
    public static int initialize(Context context) {
        return 0;
    }
}
