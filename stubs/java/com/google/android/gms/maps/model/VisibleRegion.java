// Stand-in for Google Play services Maps' VisibleRegion: the part of the map the camera shows,
// given as the box around it.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
