package com.meltalin.nyc;

import android.content.Context;

import b.b.f;
import b.b.s;
import b.l;

import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.common.model.TrainArrivalResponse;
import com.meltalin.nyc.model.MTATrainArrivalModel;

import io.reactivex.d_2;

import okhttp3.OkHttpClient;

public class TrainArrivalApi {

    /**
     * Each call builds its own client. stopId goes both to RequestSignInterceptor and into the
     * request path, so both get the same value.
     */
    public d_2<TrainArrivalResponse<MTATrainArrivalModel>> fetchArrivals(Context mContext, String stopId) {

        // Same base URL as the bus arrivals client.
        String baseUrl = BusArrivalClient.Companion.getBaseUrl(mContext);
        OkHttpClient client = new OkHttpClient.Builder()
                .a(new RequestSignInterceptor(mContext, stopId))
                .build();

        return new l.a_2()
                .a(baseUrl)
                .a(b.a.a.a_2.a())
                .a(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.a())
                .a(client)
                .a()
                .a(TrainArrivalService.class)
                .getStationArrivals(stopId);
    }


    interface TrainArrivalService {

        /**
         * The {stopId} placeholder must match the name given in the parameter annotation below.
         */
        @f(a = "v1/mta/station/{stopId}.json")
        d_2<TrainArrivalResponse<MTATrainArrivalModel>> getStationArrivals(@s(a = "stopId") String stopId);

    }
}
