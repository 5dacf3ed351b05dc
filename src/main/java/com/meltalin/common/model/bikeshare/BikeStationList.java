/*
 * Wraps the "stations" array of a bike-share JSON response so Gson can decode it into a list of
 * stations.
 */
package com.meltalin.common.model.bikeshare;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BikeStationList {
    @SerializedName("stations")
    private List<BikeStation> stations;

    public final List<BikeStation> getStations() {
        return stations;
    }
}
