/*
 * Application subclass that starts process-wide services when the process starts, and reads the
 * theme choice from private shared preferences.
 */
package com.meltalin.common.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.orhanobut.logger.Logger;
import com.facebook.stetho.Stetho;
import com.meltalin.common.analytics.Analytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.MapsInitializer;
import com.starboardland.cta.R;

public final class CTAApplication extends MultiDexApplication {

    public final boolean isDarkTheme() {
        // A missing key means the light theme.
        return this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).getBoolean("darkTheme", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = this;
        MultiDex.install(context);
        Stetho.initializeWithDefaults(context);
        MapsInitializer.initialize(context);
        // Called only so the shared tracker exists before any event is logged; the returned
        // tracker is not kept here.
        Analytics.getTracker(context);
        // Without an adapter, the Logger calls made elsewhere, for example in BaseCallback and
        // TransitDatabase, print nothing.
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
        com.squareup.leakcanary.LeakCanary.install(this);
        // The ads SDK is started with the app id taken from string resources.
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
    }
}
