package com.meltalin.nyc.api;

import android.content.Context;

import b.b.f;
import b.l;

import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.VehicleList;
import com.meltalin.common.api.bus.BusArrivalClient;

import io.reactivex.d_2;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class VehiclesApi {
    public interface VehiclesService {
        @f(a = "/v2/mtasubway/vehicles.json")
        d_2<VehicleList> getVehicles();
    }

    private Context mContext;

    public VehiclesApi(Context mContext) {
        // Keeps only the application context, so no activity is held.
        this.mContext = mContext.getApplicationContext();
    }

    public d_2<VehicleList> fetchVehicles() {
        String baseUrl = BusArrivalClient.Companion.getBaseUrl(mContext);

        // Each call builds a new client with a 5 MiB response cache (5 * 1024 * 1024 = 5,242,880
        // bytes) in the app's cache directory.
        OkHttpClient client = new OkHttpClient.Builder()
                .a(new RequestSignInterceptor(mContext, ""))
                .cache(new Cache(mContext.getCacheDir(), 5 * 1024 * 1024))
                .build();


        return new l.a_2()
                .a(baseUrl)
                .a(b.a.a.a_2.a())
                .a(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.a())
                .a(client)
                .a()
                .a(VehiclesService.class)
                .getVehicles();
    }
}
