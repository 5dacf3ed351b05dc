/*
 * Covers the "Bus nearby" tab for Chicago buses. It lists stops nearest first with distances in
 * miles, and a row opens that stop. A map screen is centred on the device location and shows only
 * stops in view, reloading them as the camera moves; a tapped marker opens arrivals. Each
 * empty-list message is checked in turn: no permission, no location, no stops near the location.
 * The tests use locateAt to set the device position before the tab reads it. Intents are taken one
 * at a time from Robolectric's queue of started activities.
 */
package com.meltalin.common.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.activity.bus.SimpleBusArrivalActivity;
import com.meltalin.common.activity.bus.SimpleNearbyStopsMapActivity;
import com.meltalin.common.activity.bus.SimpleRouteListFragment;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.locateAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.mapOf;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.markerAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleNearbyStopsFragmentTest {

  /**
   * Builds a fresh row view. Here the headsign view holds the stop name and the arrival view holds
   * the distance, for example "Clark & Lake 0.24 mi.".
   */
  private static String row(ListView list, int i) {
    View row = list.getAdapter().getView(i, null, list);
    return ((TextView) row.findViewById(R.id.headsign)).getText() + " " + ((TextView) row.findViewById(R.id.arrivalTimeView)).getText();
  }

  private static Intent started() {
    // Robolectric removes the intent it returns, so each call yields the next activity started
    // since the last call.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static List<String> titles(GoogleMap map) {
    return map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
  }

  @Test
  public void nearbyListsTheStopsNearestFirstInMilesAndItsMapShowsTheVisibleStops() {
    locateAt(41.8862, -87.6265);
    MainActivity main = TestApp.installCity("Chicago - Bus");
    SimpleNearbyStopsFragment nearby = openTab(main, "Bus nearby", SimpleNearbyStopsFragment.class);
    ListView list = nearby.getView().findViewById(R.id.stopList);
    TestApp.waitFor(() -> list.getAdapter().getCount() > 0);
    // Two decimals of miles, nearest first. Only these two stops are expected within range of the
    // set location.
    assertEquals(Arrays.asList("Wacker & Michigan 0.13 mi.", "Clark & Lake 0.24 mi."), Arrays.asList(row(list, 0), row(list, 1)));
    assertEquals(2, list.getAdapter().getCount());

    list.performItemClick(null, 0, 0);
    assertEquals("12102", ((SimpleStop) started().getParcelableExtra("extraStop")).getStopId());

    // The map menu item only starts the activity; the test builds that screen itself from the
    // queued intent.
    nearby.onOptionsItemSelected(new RoboMenuItem(R.id.map));
    SimpleNearbyStopsMapActivity mapScreen = Robolectric.buildActivity(SimpleNearbyStopsMapActivity.class, started()).setup().get();
    GoogleMap map = mapOf(mapScreen.getSupportFragmentManager().findFragmentById(R.id.mapContainer));
    TestApp.waitFor(() -> !map.getMarkers().isEmpty());
    assertEquals(new LatLng(41.8862, -87.6265), map.getCameraPosition().target);
    assertTrue(titles(map).contains("Wacker & Michigan"));
    // A stop far from the camera must have no marker, so markers are limited to the visible area
    // and are not drawn for every stop.
    assertFalse(titles(map).contains("Clark & Howard"));

    // Moving the camera north at zoom 16 must load the stops there and drop the earlier ones, so
    // the test polls for the new marker.
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.0189, -87.6735), 16));
    TestApp.waitFor(() -> titles(map).contains("Clark & Howard"));
    assertFalse(titles(map).contains("Wacker & Michigan"));
    // clickMarker must report the click handled, and the started intent must be for the arrival
    // screen of the tapped stop.
    assertTrue(map.clickMarker(markerAt(map, 42.01895f, -87.67356f)));
    Intent arrivals = started();
    assertEquals(SimpleBusArrivalActivity.class.getName(), arrivals.getComponent().getClassName());
    assertEquals("1805", ((SimpleStop) arrivals.getParcelableExtra("extraStop")).getStopId());
  }

  @Test
  public void theListSaysWhyItIsEmpty() {
    MainActivity main = TestApp.installCity("Chicago - Bus");
    SimpleNearbyStopsFragment nearby = openTab(main, "Bus nearby", SimpleNearbyStopsFragment.class);
    TextView empty = nearby.getView().findViewById(R.id.emptyView);
    // No location permission is granted at first, so the empty view gives the permission message.
    assertTrue(TestApp.shows(main, main.getString(R.string.nearbyNoPermission)));

    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // Switching away and back makes the tab check again, now with permission but no location set.
    openTab(main, "Bus routes", SimpleRouteListFragment.class);
    openTab(main, "Bus nearby", SimpleNearbyStopsFragment.class);
    assertEquals(main.getString(R.string.nearbyNoLocation), empty.getText().toString());

    // A location with no stops nearby gives the third message after another round trip between
    // tabs.
    locateAt(41.0, -87.0);
    openTab(main, "Bus routes", SimpleRouteListFragment.class);
    openTab(main, "Bus nearby", SimpleNearbyStopsFragment.class);
    assertTrue(TestApp.shows(main, main.getString(R.string.nearbyNoStops)));
  }
}
