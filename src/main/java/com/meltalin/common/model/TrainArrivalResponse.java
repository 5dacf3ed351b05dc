/*
 * Holds a decoded train arrivals response: a map from route key to arrival lists, plus service
 * alerts. getSortedArrivals sorts each route's list by the models' own order and merges them. It
 * then sorts the merged list by direction id and timestamp through the inner comparators.
 * getAlertForRoute returns the first alert that affects a given route. Only the alerts travel
 * through a Parcel, so an instance rebuilt from a Parcel has null routes and yields an empty
 * sorted list.
 */
package com.meltalin.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.simple.SimpleRoute;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

public class TrainArrivalResponse<T extends TrainArrivalModel> implements Parcelable {
    /**
     * Reads the alert list written by writeToParcel, using AlertModel's class loader to rebuild
     * each element.
     */
    protected TrainArrivalResponse(Parcel in) {
        alerts = new ArrayList<AlertModel>();
        in.readList(alerts, AlertModel.class.getClassLoader());
    }

    @SerializedName("routes")
    protected LinkedTreeMap<String, List<T>> routes;

    @SerializedName("alerts")
    private List<AlertModel> alerts;

    /**
     * Capitalizes the first character of the string and the first after each space character,
     * leaving other characters as they are. Example: "red line" becomes "Red Line".
     */
    public static String toTitleCase(String str) {
        StringBuilder builder = new StringBuilder();
        boolean capitalize = true;
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                capitalize = true;
            } else if (capitalize) {
                c = Character.toTitleCase(c);
                capitalize = false;
            }
            builder.append(c);
        }

        return builder.toString();
    }

    private class TimestampComparator implements Comparator<T> {
        @Override
        public int compare(T train, T otherTrain) {
            return compareTimestamps(train, otherTrain);
        }

        public int compareTimestamps(T train, T otherTrain) {
            if (train.getTimestamp() < otherTrain.getTimestamp()) {
                return -1;
            } else if (train.getTimestamp() == otherTrain.getTimestamp()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Orders by direction id first and breaks ties with the timestamp comparison.
     */
    private class DirectionComparator implements Comparator<T> {

        TimestampComparator timestampComparator = new TimestampComparator();

        @Override
        public int compare(T train, T otherTrain) {
            return compareDirections(train, otherTrain);
        }

        public int compareDirections(T train, T otherTrain) {
            int compare = Integer.compare(train.getDirectionId(), otherTrain.getDirectionId());
            if (compare != 0) {
                return compare;
            }

            return timestampComparator.compareTimestamps(train, otherTrain);
        }
    }

    /**
     * Example: with arrivals in direction ids 1 and 5 spread over several routes, every direction
     * 1 arrival, earliest first, comes before any direction 5 arrival, whatever route it belongs
     * to.
     */
    public List<T> getSortedArrivals() {
        List<T> sortedArrivals = new ArrayList<>();

        if (routes == null) {
            return new ArrayList<>();
        }

        for (String route : routes.keySet()) {
            List<T> arrivals = routes.get(route);

            if (EmptyChecks.isEmpty(arrivals)) {
                continue;
            }

            // Sorts the list held in the map in place, so the response's own data is reordered.
            // Because the final sort is stable, this per-route order survives only among arrivals
            // with equal direction id and timestamp.
            Collections.sort(arrivals);
            sortedArrivals.addAll(arrivals);
        }

        Collections.sort(sortedArrivals, new DirectionComparator());
        return sortedArrivals;
    }

    public List<AlertModel> getAlerts() {
        return alerts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(alerts);
    }

    public static final Parcelable.Creator<TrainArrivalResponse> CREATOR = new Parcelable.Creator<TrainArrivalResponse>() {
        public TrainArrivalResponse createFromParcel(Parcel in) {
            return new TrainArrivalResponse(in);
        }

        public TrainArrivalResponse[] newArray(int size) {
            return new TrainArrivalResponse[size];
        }
    };

    @Nullable
    public AlertModel getAlertForRoute(SimpleRoute route) {
        // Null and empty alert lists both return null without looping.
        if (alerts == null || alerts.size() == 0) {
            return null;
        }

        for (AlertModel alert : alerts) {
            if (alert.affectsRoute(route)) {
                return alert;
            }
        }
        return null;
    }
}
