/*
 * Copies the two required extras from the source into the activity's route and stop fields, each
 * cast to its model type. A missing key throws IllegalStateException at once, so a missing stop
 * still leaves route already assigned.
 */
package com.meltalin.nyc.activity;

import com.f2prateek.dart.Dart;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;

public class MTAArrivalListActivity$$ExtraInjector
{
  public static void inject(Dart.Finder finder, MTAArrivalListActivity activity, Object source)
  {
    Object extra = finder.getExtra(source, "extraRoute");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'extraRoute' for field 'selectedRoute' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast throws ClassCastException if the extra is not a SimpleRoute.
    activity.route = ((SimpleRoute)extra);
    extra = finder.getExtra(source, "extraStop");
    if (extra == null) {
      throw new IllegalStateException("Required extra with key 'extraStop' for field 'selectedStop' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    activity.stop = ((SimpleStop)extra);
  }
}
