/*
 * Draws bike stations on a Google map through the clustering library. Each single station marker
 * gets a pin icon from PinIconFactory showing its share of available bikes. Groups of more than 25
 * stations are drawn as clusters. Every rendered station marker is remembered so getStation can
 * map a tapped marker back to its station.
 */
package com.meltalin.common.view;

import android.content.Context;

import com.meltalin.common.model.bikeshare.BikeStation;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

public class BikeStationClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<BikeStation> {

    /**
     * Filled in onClusterItemRendered, so getStation returns null for a marker never added here,
     * such as a cluster marker.
     */
    private HashMap<com.google.android.gms.maps.model.Marker, BikeStation> stationsByMarker = new HashMap<>();
    private Context context;
    private PinIconFactory iconFactory;

    public BikeStationClusterRenderer(Context context,
                                      com.google.android.gms.maps.GoogleMap googleMap,
                                      com.google.maps.android.clustering.ClusterManager<BikeStation> clusterManager) {
        super(context, googleMap, clusterManager);

        // Keeps the application context, which lives as long as the app rather than as long as an
        // activity.
        this.context = context.getApplicationContext();
        iconFactory = new PinIconFactory(this.context);
    }

    @Override
    protected void onBeforeClusterItemRendered(BikeStation item,
                     MarkerOptions markerOptions) {
        int availableBikes = item.getAvailableBikes();

        markerOptions.icon(iconFactory.createPinIcon(availableBikes, item.getTotalDocks()));
    }

    @Override
    protected void onBeforeClusterRendered(com.google.maps.android.clustering.Cluster<BikeStation> cluster,
                     MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
    }

    @Override
    protected void onClusterItemRendered(BikeStation item, com.google.android.gms.maps.model.Marker marker) {
        super.onClusterItemRendered(item, marker);

        stationsByMarker.put(marker, item);
    }

    @Override
    protected boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster cluster) {
        // Example: a group of 25 stations is drawn as 25 pins, while 26 become one cluster marker.
        return cluster.getSize() > 25;
    }

    public BikeStation getStation(com.google.android.gms.maps.model.Marker marker) {
        return stationsByMarker.get(marker);
    }

}
