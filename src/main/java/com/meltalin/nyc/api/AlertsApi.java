package com.meltalin.nyc.api;

import android.content.Context;

import b.b.f;
import b.l;

import com.meltalin.common.api.RequestSignInterceptor;
import com.meltalin.common.api.bus.BusArrivalClient;
import com.meltalin.nyc.model.ServiceStatus;

import io.reactivex.d_2;

import okhttp3.OkHttpClient;

public class AlertsApi {
    public interface AlertsService {
        /**
         * Unlike the arrivals path, this one starts with a slash.
         */
        @f(a = "/v1/mta/alerts.json")
        d_2<ServiceStatus> getAlerts();
    }

    private Context mContext;

    public AlertsApi(Context mContext) {
        // Keeping only the application context means this object holds no reference to an activity
        // it may outlive.
        this.mContext = mContext.getApplicationContext();
    }

    public d_2<ServiceStatus> fetchAlerts() {
        String baseUrl = BusArrivalClient.Companion.getBaseUrl(mContext);
        OkHttpClient client = new OkHttpClient.Builder()
                .a(new RequestSignInterceptor(mContext, ""))
                .build();


        return new l.a_2()
                .a(baseUrl)
                .a(b.a.a.a_2.a())
                .a(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.a())
                .a(client)
                .a()
                .a(AlertsService.class)
                .getAlerts();
    }
}
