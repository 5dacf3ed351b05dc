/*
 * Holds a list of stops together with a map from a stop key to its borough, storing both
 * references exactly as passed in.
 */
package com.meltalin.nyc.model;

import com.meltalin.common.model.simple.SimpleStop;

import java.util.List;
import java.util.Map;

public class StopsModel {
    private List<SimpleStop> stops;
    private Map<String, NYCBoro> boroughsByStop;

    public StopsModel(List<SimpleStop> stops, Map<String, NYCBoro> boroughsByStop) {
        this.stops = stops;
        this.boroughsByStop = boroughsByStop;
    }

    public List<SimpleStop> getStops() {
        return stops;
    }

    public Map<String, NYCBoro> getBoroughsByStop() {
        return boroughsByStop;
    }
}
