// Stand-in for Google Play services Maps' Marker: one marker on a GoogleMap, made by
// GoogleMap.addMarker. Markers compare by identity. showInfoWindow asks the map's InfoWindowAdapter
// for the window's view and keeps it, so a test can look at it.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Marker {
    private final GoogleMap map;
    private final List<Marker> mapMarkers;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private final boolean draggable;
    private LatLng position;
    private View infoWindowView;

    /** Called by GoogleMap.addMarker, which passes its own live list of markers. */
    public Marker(GoogleMap map, List<Marker> mapMarkers, MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.map = map;
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Test-facing: the image the marker was given, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Takes the marker off its map. */
    public void remove() {
        hideInfoWindow();
        mapMarkers.remove(this);
    }

    /**
     * Shows this marker's info window, hiding any other on the map. The view comes from the
     * map's adapter: getInfoWindow, else getInfoContents. Without one the map would draw its
     * default window, which needs a title.
     */
    public void showInfoWindow() {
        if (!mapMarkers.contains(this)) {
            return;
        }
        for (Marker other : mapMarkers.toArray(new Marker[0])) {
            if (other != this) {
                other.hideInfoWindow();
            }
        }
        View view = null;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        infoWindowView = view;
    }

    public void hideInfoWindow() {
        infoWindowView = null;
    }

    /**
     * Test-facing: the view the adapter gave for the info window that is shown, or null when no
     * window is shown or the map's default window is used.
     */
    public View getInfoWindowView() {
        return infoWindowView;
    }
}
