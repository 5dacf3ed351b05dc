/*
 * Checks and requests fine location permission; hasLocationPermissions is checked first, and
 * requestLocationPermission asks with REQUEST_LOCATION.
 */
package com.meltalin.common.compare;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class LocationPermissions {

    /**
     * Passed with the request and handed back in the activity's permission result callback, where
     * it identifies this request.
     */
    public static final int REQUEST_LOCATION = 1;

    private LocationPermissions() {
    }

    public static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }
}
