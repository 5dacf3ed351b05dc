/*
 * Copies intent extras from the given source into a SimpleBusArrivalActivity's fields through a
 * Dart finder. The agency, stop and route extras are required. A missing one throws
 * IllegalStateException, and any field after it is left unset. The direction extra is optional, so
 * when it is absent the target keeps its default direction.
 */
package com.meltalin.common.activity.bus;

import com.f2prateek.dart.Dart;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;

public class SimpleBusArrivalActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SimpleBusArrivalActivity target, Object source) {
    Object object = null;
    Object temp = null;
    object = finder.getExtra(source, "EXTRA_AGENCY");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'EXTRA_AGENCY' for field 'agency' was not found. If this extra is optional add '@Nullable' annotation.");
    } else {
      target.agency = (Agency) object;
    }
    object = finder.getExtra(source, "extraStop");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'extraStop' for field 'stop' was not found. If this extra is optional add '@Nullable' annotation.");
    } else {
      target.stop = (SimpleStop) object;
    }
    object = finder.getExtra(source, "extraRoute");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'extraRoute' for field 'route' was not found. If this extra is optional add '@Nullable' annotation.");
    } else {
      target.route = (SimpleRoute) object;
    }
    // A direction value that is present must be an Integer, and it is unboxed into the target's
    // int field.
    object = finder.getExtra(source, "direction");
    if (object != null) {
      temp = (Integer) object;
      target.direction = (Integer)temp;
    }
  }
}
