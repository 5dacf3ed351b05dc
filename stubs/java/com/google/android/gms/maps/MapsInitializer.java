// Stands in for Google Play services' MapsInitializer: nothing to load here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    /** Returns 0, the real initializer's success code. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
