/*
 * Draws wifi markers for the maps clustering library: a single item gets a fixed pin icon with the
 * item's title and snippet, and a cluster gets a circle icon labelled with how many items it
 * holds. Each hook rebuilds the shared IconGenerator field from the context saved by the
 * constructor, so neither hook keeps the other's background or text style.
 */
package com.cysaro.wifimap.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.cysaro.wifimap.R;

public class WifiClusterRenderer extends DefaultClusterRenderer<ClusterMarkerLocation> {

    private Context context;
    private IconGenerator mClusterIconGenerator;

    public WifiClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterMarkerLocation> clusterManager) {
        super(context, map, clusterManager);

        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterMarkerLocation clusterMarkerLocations, MarkerOptions markerOptions) {
        // Reassigned on every call, so a single item never draws with the circle background set
        // for clusters.
        mClusterIconGenerator = new IconGenerator(context);
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_map_2));
        mClusterIconGenerator.setTextAppearance(R.style.AppTheme_WhiteTextAppearance);

        // Empty text makes the icon just the background drawable.
        Bitmap icon = mClusterIconGenerator.makeIcon("");
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));

        // Title and snippet show in the marker's info window; String.valueOf turns a null snippet
        // into the text "null".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(clusterMarkerLocations.getTitle());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).snippet(String.valueOf(clusterMarkerLocations.getSnippet()));
    }

    @Override
    protected void onClusterItemRendered(ClusterMarkerLocation clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterMarkerLocation> cluster, MarkerOptions markerOptions) {
        // Built again per cluster so the pin background set for single items does not carry over.
        mClusterIconGenerator = new IconGenerator(context);
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(context, R.drawable.background_circle));
        mClusterIconGenerator.setTextAppearance(R.style.AppTheme_WhiteTextAppearance);

        // The label is the item count, e.g. a cluster of 12 wifi points shows "12" in white on the
        // circle.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }
}
