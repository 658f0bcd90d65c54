// Stand-in for Google Play services Maps' Projection: what part of the world a camera position
// shows. The visible box spans 360 / 2^zoom degrees each way from the target (latitude clamped at
// the poles, longitude wrapping across the 180th meridian, the whole width once it covers it).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng target = camera.target;
        double half = 360.0 / Math.pow(2, camera.zoom);
        double south = Math.max(-90.0, target.latitude - half);
        double north = Math.min(90.0, target.latitude + half);
        double west;
        double east;
        if (half >= 180.0) {
            west = -180.0;
            east = Math.nextDown(180.0);
        } else {
            west = target.longitude - half;
            east = target.longitude + half;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }
}
