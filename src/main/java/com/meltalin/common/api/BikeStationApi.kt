/*
 * Fetches the bike-share station list for the agency named in the app's string resources, using
 * the same configurable base URL as the bus client. Each call to getStations builds a new signed
 * HTTP client and Retrofit service. It then returns a cold Observable that makes the request only
 * when subscribed.
 */
package com.meltalin.common.api

import android.content.Context
import com.meltalin.common.api.bus.BusArrivalClient
import com.meltalin.common.model.bikeshare.BikeStationList
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.starboardland.cta.R
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

class BikeStationApi(context: Context) {
    interface StationService {
        @GET("v1/{agency}/station.json")
        fun getStationsForAgency(@Path("agency") agencyId: String): Observable<BikeStationList>
    }

    /**
     * Kept as the application context so this object holds no reference to an activity.
     */
    private val appContext: Context = context.applicationContext

    fun getStations() : Observable<BikeStationList> {
        val client = OkHttpClient.Builder()
            .addInterceptor(RequestSignInterceptor(appContext, ""))
            .build()

        val api = Retrofit.Builder()
            .baseUrl(BusArrivalClient.getBaseUrl(appContext))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(StationService::class.java)

        val agency = appContext.getString(R.string.bikeAgency)
        return api.getStationsForAgency(agency)
    }
}
