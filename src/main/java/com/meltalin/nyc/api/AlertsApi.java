/*
 * Fetches service status alerts as an RxJava Observable. It keeps the application context, not the
 * caller's, so holding an instance does not hold an activity. Each fetchAlerts call builds a fresh
 * OkHttp client with a RequestSignInterceptor given an empty string, then a Retrofit instance with
 * Gson and RxJava2 adapters. The request is sent only on subscribe.
 */
package com.meltalin.nyc.api;

import android.content.Context;

import retrofit2.http.GET;
import retrofit2.Retrofit;

import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.nyc.model.ServiceStatus;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

public class AlertsApi {
    public interface AlertsService {
        /**
         * The leading slash makes this path resolve from the root of the base URL's host, dropping
         * any path the base URL carries.
         */
        @GET("/v1/mta/alerts.json")
        Observable<ServiceStatus> getAlerts();
    }

    private Context mContext;

    public AlertsApi(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    public Observable<ServiceStatus> fetchAlerts() {
        String baseUrl = BusArrivalClient.Companion.getBaseUrl(mContext);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestSignInterceptor(mContext, ""))
                .build();


        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(AlertsService.class)
                .getAlerts();
    }
}
