// Stand-in for the Google Maps SDK's SupportMapFragment. The real SDK draws and answers
// getMapAsync only through the Google Play services app, which no machine here has. The app only
// casts to this type and calls getView(), which Fragment already has.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

/**
 * Lacks getMapAsync, unlike the SDK's class.
 */
public class SupportMapFragment extends Fragment {
}
