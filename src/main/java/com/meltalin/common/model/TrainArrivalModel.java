/*
 * Holds one train arrival read from JSON through Gson's serialized names and passed between
 * Android components as a Parcel. The Parcel constructor reads the seven fields in the order
 * writeToParcel writes them, with route third, so the two must change together. compareTo orders
 * arrivals by route name, then direction id, then timestamp. getRouteName maps the route "pink" to
 * "pnk".
 */
package com.meltalin.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrainArrivalModel implements Parcelable, Comparable {

    @SerializedName("arrival_time")
    private String arrivalTime;

    @SerializedName("direction_name")
    private String directionName;

    @SerializedName("direction_id")
    private int directionId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("absolute_time")
    private String absoluteTime;

    @SerializedName("dest_stop_id")
    private String destStopId;

    @SerializedName("route")
    protected String route;

    public TrainArrivalModel() {

    }

    /**
     * Order must match writeToParcel: route is read third, between the direction name and the
     * direction id.
     */
    public TrainArrivalModel(Parcel in) {
        arrivalTime = in.readString();
        directionName = in.readString();
        route = in.readString();
        directionId = in.readInt();
        timestamp = in.readLong();
        absoluteTime = in.readString();
        destStopId = in.readString();
    }

    public String getArrivalTime() {
        return this.arrivalTime;
    }

    public String getDirectionName() {
        return directionName;
    }

    public int getDirectionId() {
        return directionId;
    }

    /**
     * Any casing of pink, such as PINK or Pink, returns "pnk". Every other value, including null,
     * is returned unchanged.
     */
    public String getRouteName() {
        if (route != null && route.equalsIgnoreCase("pink")) {
            return "pnk";
        }

        return route;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAbsoluteTime() {
        return absoluteTime;
    }

    public String getDestStopId() {
        return destStopId;
    }

    /**
     * Route comparison is case-sensitive and runs first, so "Red" sorts before "blue", and route
     * must be non-null on both sides. Example: same route, direction ids 1 and 1, timestamps 500
     * and 300 returns 1.
     */
    public int compareTo(Object next) {
        TrainArrivalModel nextModel = (TrainArrivalModel) next;

        if (route.compareTo(nextModel.route) != 0) {
            return route.compareTo(nextModel.route);
        }

        if (directionId > nextModel.directionId) {
            return 1;
        } else if (directionId < nextModel.directionId) {
            return -1;
        }

        // Comparing the longs instead of subtracting them keeps the sign right for any two
        // timestamps.
        if (timestamp < nextModel.timestamp) {
            return -1;
        } else {
            return timestamp > nextModel.timestamp ? 1 : 0;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(arrivalTime);
        dest.writeString(directionName);
        dest.writeString(route);
        dest.writeInt(directionId);
        dest.writeLong(timestamp);
        dest.writeString(absoluteTime);
        dest.writeString(destStopId);
    }

    public static final Parcelable.Creator<TrainArrivalModel> CREATOR = new ArrivalCreator();

    /**
     * Creator behind CREATOR that builds each instance through the public Parcel constructor.
     */
    private static class ArrivalCreator implements Parcelable.Creator<TrainArrivalModel> {

        @Override
        public TrainArrivalModel createFromParcel(Parcel parcel) {
            return new TrainArrivalModel(parcel);
        }

        @Override
        public TrainArrivalModel[] newArray(int i) {
            return new TrainArrivalModel[i];
        }
    }
}
