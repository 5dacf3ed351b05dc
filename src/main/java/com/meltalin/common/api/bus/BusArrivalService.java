/*
 * Retrofit interface whose calls return RxJava observables of the parsed responses.
 */
package com.meltalin.common.api.bus;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.meltalin.common.api.BusArrivalResponse;
import com.meltalin.common.api.VehicleResponse;

import io.reactivex.Observable;

import retrofit2.http.Path;

public interface BusArrivalService {
    /**
     * Agency code and stop id fill the path, and the route id becomes the route_id query
     * parameter, which Retrofit leaves out when it is null. For example ("x", "12", "22") requests
     * v1/x/stop/12.json?route_id=22.
     */
    @GET("v1/{agencyCode}/stop/{stopId}.json")
    Observable<BusArrivalResponse> getBusArrivals(@Path("agencyCode") String agencyCode,
                                                @Path("stopId") String stopId,
                                                @Query("route_id") String routeId);

    /**
     * The route id becomes the whole file name before ".json".
     */
    @GET("{routeId}.json")
    Observable<VehicleResponse> getRoute(@Path("routeId") String routeId);
}
