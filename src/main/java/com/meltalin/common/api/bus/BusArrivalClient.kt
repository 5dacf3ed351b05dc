/*
 * Serves transit data for one agency from two sources: the local TransitDatabase for routes, stops
 * and directions, and the remote API for live vehicles and stop arrivals. Each network method
 * builds its own OkHttp client with a RequestSignInterceptor keyed to the route or stop it asks
 * about. It then creates a Retrofit BusArrivalService with Gson and RxJava 2 adapters and returns
 * the call's Observable. The stop arrivals request also depends on the database, because the
 * routes sent with it come from the stored stop.
 */
package com.meltalin.common.api.bus

import android.content.Context
import android.preference.PreferenceManager
import androidx.core.util.Pair
import com.meltalin.common.agency.Agency
import com.meltalin.common.api.BusArrivalResponse
import com.meltalin.common.api.RequestSignInterceptor
import com.meltalin.common.api.VehicleResponse
import com.meltalin.common.database.TransitDatabase
import com.meltalin.common.model.simple.DirectionChooserModel
import com.meltalin.common.model.simple.SimpleRoute
import com.meltalin.common.model.simple.SimpleStop
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.starboardland.cta.R
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

public class BusArrivalClient constructor(context: Context, private val agency: Agency) {

    companion object {
        /**
         * A base URL saved under the prefBaseUrl preference overrides the one in string resources,
         * and BikeStationApi uses this lookup too.
         */
        fun getBaseUrl(context: Context): String {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val defaultUrl = context.getString(R.string.baseUrl)
            return sp.getString("prefBaseUrl", defaultUrl)
        }
    }

    private val database: TransitDatabase = TransitDatabase(context.applicationContext, agency)

    fun getAllRoutes(): List<SimpleRoute> {

        return database.getRoutes()
    }

    fun getVehicles(context: Context, routeNum: String): Observable<VehicleResponse> {
        // The agency code goes into the base URL path, giving <base>/v2/<code>/vehicles/. The
        // trailing slash is required because Retrofit rejects a base URL that does not end in one.
        val url = String.format("%s/v2/%s/vehicles/", getBaseUrl(context), agency.code)

        val client = OkHttpClient.Builder()
            .addInterceptor(RequestSignInterceptor(context, routeNum))
            .build()

        val vehicleApi = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(url)
            .build()
            .create(BusArrivalService::class.java)

        return vehicleApi.getRoute(routeNum)
    }

    fun getStopArrivals(context: Context, stopId: String): Observable<BusArrivalResponse> {
        // The stop must exist in the local database, so an unknown id throws here before any
        // request is made.
        val simpleStop = database.getStop(stopId)!!

        val routes = simpleStop.routes
        // Joins the stop's route codes with commas, so routes 3 and 4 give "3,4" and a stop with
        // no routes sends an empty string.
        val routeList = StringBuilder()
        var isFirst = true
        for (route in routes) {
            if (!isFirst) {
                routeList.append(",")
            }
            routeList.append(route.code)
            isFirst = false
        }

        val baseUrl = getBaseUrl(context)
        val agencyCode = agency.code


        val client = OkHttpClient.Builder()
            .addInterceptor(RequestSignInterceptor(context, stopId))
            .build()

        val api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build().create(BusArrivalService::class.java)
        return api.getBusArrivals(agencyCode!!, stopId, routeList.toString())
    }

    fun getDirectionChoosers(routeNum: String): List<DirectionChooserModel> {
        return database.getDirections(routeNum)

    }

    fun getStopsForRouteAndDirection(routeNumber: String, direction: Int): List<SimpleStop> {
        // Looks up the route by number first, then queries its stops in the given direction.
        return database.getStopsForDirection(database.getRoute(routeNumber), direction)
    }

    fun getStopsForRoute(routeNumber: String): List<SimpleStop> {
        return database.getStopsForRoute(database.getRoute(routeNumber))
    }

    fun getStop(stopId: String): SimpleStop? {
        return database.getStop(stopId)
    }

    fun getStopsInBox(
        north: Double,
        south: Double,
        west: Double,
        east: Double
    ): List<SimpleStop> {

        return database.queryStopsInBounds(north, south, west, east)
    }

    fun getNearbyStops(lastLocation: LatLng): List<Pair<SimpleStop, Float>> {
        return database.getNearbyStops(lastLocation)
    }
}
