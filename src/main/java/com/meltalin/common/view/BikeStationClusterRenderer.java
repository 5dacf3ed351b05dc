package com.meltalin.common.view;

import android.content.Context;

import com.meltalin.common.model.bikeshare.BikeStation;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

public class BikeStationClusterRenderer extends com.google.maps.android.a.b.b_2<BikeStation> {

    /**
     * Filled by the marker hook below. getStation returns null for markers never recorded.
     */
    private HashMap<com.google.android.gms.maps.model.c, BikeStation> stationsByMarker = new HashMap<>();
    private Context context;
    private PinIconFactory iconFactory;

    public BikeStationClusterRenderer(Context context,
                                      com.google.android.gms.maps.c googleMap,
                                      com.google.maps.android.a.c<BikeStation> clusterManager) {
        super(context, googleMap, clusterManager);

        // Keeps the application context, so the renderer does not hold the caller's Context.
        this.context = context.getApplicationContext();
        iconFactory = new PinIconFactory(this.context);
    }

    @Override
    protected void a(BikeStation item,
                     MarkerOptions markerOptions) {
        int availableBikes = item.getAvailableBikes();

        // Icons come from iconFactory keyed by bike and dock counts, so stations with equal counts
        // share one icon.
        markerOptions.a(iconFactory.createPinIcon(availableBikes, item.getTotalDocks()));
    }

    @Override
    protected void a(com.google.maps.android.a.a_2<BikeStation> cluster,
                     MarkerOptions markerOptions) {
        super.a(cluster, markerOptions);
    }

    @Override
    protected void a(BikeStation item, com.google.android.gms.maps.model.c marker) {
        super.a(item, marker);

        stationsByMarker.put(marker, item);
    }

    @Override
    protected boolean a(com.google.maps.android.a.a_2 cluster) {
        // The test is strictly greater than 25, so 25 itself gives false.
        return cluster.c() > 25;
    }

    public BikeStation getStation(com.google.android.gms.maps.model.c marker) {
        return stationsByMarker.get(marker);
    }

}
