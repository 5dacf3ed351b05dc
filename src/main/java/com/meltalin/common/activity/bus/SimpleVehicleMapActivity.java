/*
 * Opens arrivals for a stop tapped on the vehicle map, using the first route in that stop's route
 * list, so each stop must list at least one route.
 */
package com.meltalin.common.activity.bus;

import android.content.Intent;

import com.meltalin.common.model.simple.SimpleStop;

public class SimpleVehicleMapActivity extends BaseVehicleMapActivity {
  @Override
  protected void openArrivals(SimpleStop stop) {
    Intent intent = SimpleBusArrivalActivity.createIntent(this, agency, stop, stop.getRoutes().get(0));
    startActivity(intent);
  }
}
