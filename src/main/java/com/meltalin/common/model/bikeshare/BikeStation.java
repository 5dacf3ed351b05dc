/*
 * Holds one bike-share station as read by Gson: its name, dock counts, available bikes and
 * coordinates. As a map clustering item it supplies its position, built fresh from the float
 * latitude and longitude on each call, and returns null for its title and snippet.
 */
package com.meltalin.common.model.bikeshare;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public final class BikeStation implements com.google.maps.android.clustering.ClusterItem {
    @SerializedName("name")
    private String name;

    @SerializedName("totalDocks")
    private int totalDocks;

    @SerializedName("latitude")
    private float latitude;

    @SerializedName("longitude")
    private float longitude;

    @SerializedName("availableBikes")
    private int availableBikes;

    @SerializedName("availableDocks")
    private int availableDocks;


    public final String getName() {
        return name;
    }

    public final int getTotalDocks() {
        return totalDocks;
    }

    public final int getAvailableBikes() {
        return availableBikes;
    }

    public final int getAvailableDocks() {
        return availableDocks;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(this.latitude, this.longitude);
    }

    @Override public String getTitle() { return null; }
    @Override public String getSnippet() { return null; }
}
