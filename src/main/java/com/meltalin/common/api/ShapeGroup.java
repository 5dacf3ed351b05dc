/*
 * Gson model holding one group's shape points from the JSON "points" array.
 */
package com.meltalin.common.api;

import com.meltalin.common.model.ShapePoint;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ShapeGroup {
    @SerializedName("points")
    private List<ShapePoint> points;

    public final List<ShapePoint> getPoints() {
        return points;
    }
}
