package com.meltalin.nyc.api;

import android.content.Context;

import retrofit2.http.GET;
import retrofit2.Retrofit;

import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.VehicleList;
import com.meltalin.common.api.bus.BusArrivalClient;

import io.reactivex.Observable;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class VehiclesApi {
    public interface VehiclesService {
        @GET("/v2/mtasubway/vehicles.json")
        Observable<VehicleList> getVehicles();
    }

    private Context mContext;
    // One response cache on the app's cache directory, opened by the first call and shared by all.
    private static Cache cache;

    public VehiclesApi(Context mContext) {
        // Keeps only the application context, so no activity is held.
        this.mContext = mContext.getApplicationContext();
    }

    public Observable<VehicleList> fetchVehicles() {
        String baseUrl = BusArrivalClient.Companion.getBaseUrl(mContext);

        // Each call builds a new client on the shared 5 MiB response cache (5 * 1024 * 1024 =
        // 5,242,880 bytes) in the app's cache directory.
        if (cache == null) {
            cache = new Cache(mContext.getCacheDir(), 5 * 1024 * 1024);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestSignInterceptor(mContext, ""))
                .cache(cache)
                .build();


        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(VehiclesService.class)
                .getVehicles();
    }
}
