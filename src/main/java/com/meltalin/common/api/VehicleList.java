/*
 * Gson model mapping the JSON "shapes" object to route shapes keyed by property name.
 */
package com.meltalin.common.api;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class VehicleList {
    @SerializedName("shapes")
    private Map<String, RouteShape> shapes;

    public final Map<String, RouteShape> getShapes() {
        return shapes;
    }
}
