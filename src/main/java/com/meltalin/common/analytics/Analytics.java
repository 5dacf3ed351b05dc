/*
 * Creates one analytics tracker for the process from the XML configuration resource on first use,
 * and returns that tracker on every later call.
 */
package com.meltalin.common.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.starboardland.cta.R;

public class Analytics {
    private static Tracker tracker;

    public static Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.analytics);
        }
        return tracker;
    }
}
