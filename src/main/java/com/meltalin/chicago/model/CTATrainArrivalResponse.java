/*
 * Flattens a parcelled arrival response's per-route map into one list that puts a chosen route's
 * arrivals first. The routes map comes from the superclass, and a null map gives an empty list.
 */
package com.meltalin.chicago.model;

import android.os.Parcel;

import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.TrainArrivalResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CTATrainArrivalResponse extends TrainArrivalResponse<CTATrainArrivalModel> {

    protected CTATrainArrivalResponse(Parcel in) {
        super(in);
    }

    /**
     * @return the sorted arrivals of the given route, followed by the sorted arrivals of every other route
     */
    public List<CTATrainArrivalModel> getArrivalsForRoute(CTARoute route) {
        if (this.routes == null) {
            return new ArrayList<>();
        }

        String routeCode = route.getCode();
        List<CTATrainArrivalModel> arrivals = new ArrayList<>();
        // The chosen route is fetched under the key toTitleCase makes of its code, while the loop
        // below skips it by a case-insensitive match of the code.
        List<CTATrainArrivalModel> routeArrivals = this.routes.get(this.toTitleCase(routeCode));

        // put the arrivals of the given route first
        if (!EmptyChecks.isEmpty(routeArrivals)) {
            // Sorting happens in place, so the map's own lists stay reordered in their natural
            // order after this call.
            Collections.sort(routeArrivals);
            arrivals.addAll(routeArrivals);
        }

        // The other routes follow in the map's iteration order, each list sorted on its own rather
        // than merged.
        for (String key : this.routes.keySet()) {
            if (key.equalsIgnoreCase(routeCode)) {
                continue;
            }

            routeArrivals = this.routes.get(key);
            if (!EmptyChecks.isEmpty(routeArrivals)) {
                Collections.sort(routeArrivals);
                arrivals.addAll(routeArrivals);
            }
        }

        return arrivals;
    }

}
