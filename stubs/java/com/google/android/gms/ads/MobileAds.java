// Stands in for Google Play services' MobileAds: no ads are fetched here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, String applicationCode) {
    }
}
