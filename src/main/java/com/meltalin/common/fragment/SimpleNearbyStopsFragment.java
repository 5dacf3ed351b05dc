/*
 * Opens the bus arrival screen for a chosen nearby stop and opens the nearby-stops map for the
 * agency inherited from BaseNearbyStopsFragment.
 */
package com.meltalin.common.fragment;

import android.content.Intent;

import com.meltalin.common.activity.bus.BaseNearbyStopsFragment;
import com.meltalin.common.activity.bus.SimpleBusArrivalActivity;
import com.meltalin.common.activity.bus.SimpleNearbyStopsMapActivity;
import com.meltalin.common.model.simple.SimpleStop;

public class SimpleNearbyStopsFragment extends BaseNearbyStopsFragment {
    @Override protected void onStopSelected(SimpleStop stop) {
        // The first route is used, so the stop needs at least one route.
        startActivity(SimpleBusArrivalActivity.createIntent(getActivity(), agency, stop, stop.getRoutes().get(0)));
    }

    @Override protected void openMap() {
        Intent intent = new Intent(getActivity(), SimpleNearbyStopsMapActivity.class);
        intent.putExtra("EXTRA_AGENCY", agency);
        startActivity(intent);
    }
}
