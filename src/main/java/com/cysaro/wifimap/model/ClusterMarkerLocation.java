package com.cysaro.wifimap.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One hotspot on the map. The title carries the hotspot as JSON, which the info window parses
 * back; the snippet is its distance text.
 */
public class ClusterMarkerLocation implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public ClusterMarkerLocation(LatLng position, String title, String snippet) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }
}
