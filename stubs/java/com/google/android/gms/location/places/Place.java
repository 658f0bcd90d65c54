// Stand-in for Google Play services Places' Place: a place the user picked.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    /** Null when the place has no coordinates. */
    LatLng getLatLng();
}
