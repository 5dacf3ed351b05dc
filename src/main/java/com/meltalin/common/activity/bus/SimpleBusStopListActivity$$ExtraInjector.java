/*
 * Copies four required extras from a source into the fields of a SimpleBusStopListActivity,
 * looking each one up by key through the Dart finder. The keys match those that
 * SimpleRouteListFragment.openStopList puts on its intent. Each lookup is checked for null before
 * its field is assigned, so a missing extra throws IllegalStateException with earlier fields
 * already set and later ones untouched.
 */
package com.meltalin.common.activity.bus;

import com.f2prateek.dart.Dart;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.DirectionChooserModel;
import com.meltalin.common.model.simple.SimpleRoute;

public class SimpleBusStopListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SimpleBusStopListActivity target, Object source) {
    Object temp;
    temp = finder.getExtra(source, "direction");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'direction' for field 'directionId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast to Integer unboxes into the int field, so a non-Integer value throws
    // ClassCastException here.
    target.directionId = (Integer) temp;
    temp = finder.getExtra(source, "EXTRA_AGENCY");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'EXTRA_AGENCY' for field 'agency' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.agency = (Agency) temp;
    temp = finder.getExtra(source, "extraRoute");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'extraRoute' for field 'route' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.route = (SimpleRoute) temp;
    temp = finder.getExtra(source, "extraChooserModel");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'extraChooserModel' for field 'chooserModel' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.chooserModel = (DirectionChooserModel) temp;
  }
}
