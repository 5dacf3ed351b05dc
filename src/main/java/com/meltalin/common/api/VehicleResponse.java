/*
 * Gson model of a vehicle response: the "vehicles" list and a flat "shapes" list of point groups,
 * each left null when its key is absent.
 */
package com.meltalin.common.api;

import com.meltalin.common.model.VehicleModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VehicleResponse {
    @SerializedName("vehicles")
    private List<VehicleModel> vehicles;

    @SerializedName("shapes")
    private List<ShapeGroup> shapes;

    public final List<VehicleModel> getVehicles() {
        return vehicles;
    }

    public final List<ShapeGroup> getShapes() {
        return shapes;
    }
}
