/*
 * Sends analytics events. Each public method turns the category into its lower-case enum name,
 * takes the given action or a fixed one, and passes both with the label to sendEvent. sendEvent
 * builds one event hit and sends it through the shared tracker.
 */
package com.meltalin.common.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;

public class AnalyticsTracker {
    public static void logEvent(Context context, Category category, Action action, String label) {
        // For example, Category.BUS with Action.SORT sends the category "bus" and the action
        // "SORT"; the action keeps its upper case.
        sendEvent(context, category.name().toLowerCase(), action.name(), label);
    }

    public static void logClick(Context context, Category category, String label) {
        sendEvent(context, category.name().toLowerCase(), Action.CLICK.name(), label);
    }

    public static void logSort(Context context, Category category, String label) {
        sendEvent(context, category.name().toLowerCase(), Action.SORT.name(), label);
    }

    public static void logRefresh(Context context, Category category, String label) {
        sendEvent(context, category.name().toLowerCase(), Action.REFRESH.name(), label);
    }

    public static void logView(Context context, Category category, String label) {
        sendEvent(context, category.name().toLowerCase(), Action.VIEW.name(), label);
    }

    private static void sendEvent(Context context, String category, String action, String label) {
        Analytics.getTracker(context).send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
