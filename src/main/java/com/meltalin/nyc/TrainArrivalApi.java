/*
 * Fetches upcoming arrivals for one station as an RxJava Observable. Each call reads a base URL
 * from the context and builds an OkHttp client carrying a RequestSignInterceptor made from that
 * context and the same stop id. It then builds a Retrofit instance with Gson conversion and an
 * RxJava2 call adapter, and asks the nested service for that station's JSON.
 */
package com.meltalin.nyc;

import android.content.Context;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Retrofit;

import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.model.TrainArrivalResponse;
import com.meltalin.nyc.model.MTATrainArrivalModel;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

public class TrainArrivalApi {

    /**
     * A new client and Retrofit instance are built on every call, and the request is not sent
     * until the returned Observable is subscribed.
     */
    public Observable<TrainArrivalResponse<MTATrainArrivalModel>> fetchArrivals(Context mContext, String stopId) {

        String baseUrl = BusArrivalClient.Companion.getBaseUrl(mContext);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestSignInterceptor(mContext, stopId))
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(TrainArrivalService.class)
                .getStationArrivals(stopId);
    }


    interface TrainArrivalService {

        /**
         * With no leading slash, this path resolves relative to the base URL's own path, and the
         * stop id fills the {stopId} segment URL-encoded.
         */
        @GET("v1/mta/station/{stopId}.json")
        Observable<TrainArrivalResponse<MTATrainArrivalModel>> getStationArrivals(@Path("stopId") String stopId);

    }
}
