/*
 * Holds one bus arrival as read from JSON by Gson through the serialized names, and carries it
 * between Android components as a Parcel. The Parcel constructor and writeToParcel must read and
 * write the six fields in the same order. compareTo orders arrivals by timestamp alone.
 */
package com.meltalin.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BusArrivalModel implements Parcelable, Comparable {
    @SerializedName("direction_name")
    private String directionName;

    @SerializedName("headsign")
    private String headsign;

    @SerializedName("route_number")
    private String routeNumber;

    @SerializedName("arrival_time")
    private String arrivalTime;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("absolute_time")
    private String absoluteTime;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one without the
     * other shifts every later value.
     */
    private BusArrivalModel(Parcel in) {
        directionName = in.readString();
        headsign = in.readString();
        routeNumber = in.readString();
        arrivalTime = in.readString();
        timestamp = in.readLong();
        absoluteTime = in.readString();
    }

    public String getArrivalTime() {
        return this.arrivalTime;
    }

    public String getDirectionName() {
        return directionName;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public String getHeadsign() {
        return headsign;
    }

    public String getAbsoluteTime() {
        return absoluteTime;
    }

    /**
     * Raw Comparable, so the argument must be a BusArrivalModel or the cast throws
     * ClassCastException. Example: timestamps 100 and 250 give a negative result, so the earlier
     * arrival sorts first.
     */
    public int compareTo(Object o) {
        BusArrivalModel other = (BusArrivalModel) o;
        return Long.valueOf(timestamp).compareTo(other.timestamp);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(directionName);
        dest.writeString(headsign);
        dest.writeString(routeNumber);
        dest.writeString(arrivalTime);
        dest.writeLong(timestamp);
        dest.writeString(absoluteTime);
    }

    /**
     * Rebuilds instances through the private constructor, which is the only way one is made from a
     * Parcel.
     */
    public static final Parcelable.Creator<BusArrivalModel> CREATOR = new Parcelable.Creator<BusArrivalModel>() {
        public BusArrivalModel createFromParcel(Parcel in) {
            return new BusArrivalModel(in);
        }

        public BusArrivalModel[] newArray(int size) {
            return new BusArrivalModel[size];
        }
    };
}
