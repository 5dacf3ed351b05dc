/*
 * Copies the required "extraRoute" extra from the source into the activity's selectedRoute field.
 * If the extra is absent it throws IllegalStateException, so the activity never runs with a null
 * route.
 */
package com.meltalin.nyc.activity;

import com.f2prateek.dart.Dart;
import com.meltalin.common.model.simple.SimpleRoute;

public class MTAStopListActivity$$ExtraInjector {
    public static void inject(Dart.Finder f, MTAStopListActivity target, Object source) {
        Object viewRoute = f.getExtra(source, "extraRoute");
        if (viewRoute == null) {
            throw new IllegalStateException("Required extra with key 'extraRoute' for field 'selectedRoute' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        target.selectedRoute = (SimpleRoute) viewRoute;
    }
}
