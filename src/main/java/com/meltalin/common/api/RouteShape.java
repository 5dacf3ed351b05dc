/*
 * Gson model of a route shape: the JSON "groups" list of point groups and a "color" string, each
 * null when its key is absent.
 */
package com.meltalin.common.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RouteShape {
    @SerializedName("groups")
    private List<ShapeGroup> groups;

    @SerializedName("color")
    private String color;

    public final List<ShapeGroup> getGroups() {
        return groups;
    }

    public final String getColor() {
        return color;
    }
}
