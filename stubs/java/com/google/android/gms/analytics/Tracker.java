// Stands in for Google Play services' analytics Tracker: a hit is sent nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {}

    public void send(Map<String, String> params) {
    }
}
