package com.meltalin.common.api.bus;

import b.b.f;
import b.b.t;

import com.meltalin.common.api.BusArrivalResponse;
import com.meltalin.common.api.VehicleResponse;

import io.reactivex.Observable;

import retrofit2.http.Path;

public interface BusArrivalService {
    /**
     * The two path placeholders are filled from the agencyCode and stopId arguments.
     */
    @f(a = "v1/{agencyCode}/stop/{stopId}.json")
    Observable<BusArrivalResponse> getBusArrivals(@Path("agencyCode") String agencyCode,
                                                @Path("stopId") String stopId,
                                                @t(a = "route_id") String routeId);

    /**
     * The placeholder is named routeId but takes the stopId argument. That value becomes the whole
     * file name before ".json".
     */
    @f(a = "{routeId}.json")
    Observable<VehicleResponse> getRoute(@Path("routeId") String stopId);
}
