/*
 * Checks the "MTA map" tab. The camera starts at the set location and the map draws coloured route
 * lines plus gray two-point transfer lines. A stop marker shows the stop's name as a toast.
 * Leaving the tab and coming back replaces the lines and keeps the same count, with nothing added
 * twice. The late-answer check reuses BikeFragmentTest.answerAfterClosing with Citi Bike switched
 * off.
 */
package com.meltalin.nyc.fragment;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.locateAt;
import static com.meltalin.common.fragment.BikeFragmentTest.answerAfterClosing;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.mapOf;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.markerAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MTATrainMapFragmentTest {

  @Test
  public void theMapDrawsRouteAndTransferLinesAndATappedStopShowsItsName() {
    locateAt(40.7560, -73.9870);
    MainActivity main = TestApp.installCity("New York - MTA");
    MTATrainMapFragment fragment = openTab(main, "MTA map", MTATrainMapFragment.class);
    // The train map is found under the same child fragment id as the bike map.
    GoogleMap map = mapOf(fragment.getChildFragmentManager().findFragmentById(R.id.bikeMapFragment));
    TestApp.waitFor(() -> !map.getMarkers().isEmpty());

    assertEquals(new LatLng(40.7560, -73.9870), map.getCameraPosition().target);
    // Fourteen lines in all. The first is red with six points starting at one end of the route,
    // and that end point carries no marker.
    assertEquals(14, map.getPolylines().size());
    Polyline one = map.getPolylines().get(0);
    assertEquals(Color.parseColor("#EE352E"), one.getColor());
    assertEquals(6, one.getPoints().size());
    assertEquals(new LatLng(40.889248f, -73.898583f), one.getPoints().get(0));
    // A transfer line is gray and links exactly two nearby station points.
    assertTrue(map.getPolylines().stream().anyMatch(l -> l.getColor() == Color.GRAY
        && l.getPoints().equals(Arrays.asList(new LatLng(40.75529, -73.987495), new LatLng(40.755477, -73.987691)))));
    assertNull(markerAt(map, 40.889248f, -73.898583f));

    // clickMarker must report the click handled, and the toast must name the tapped station.
    assertTrue(map.clickMarker(markerAt(map, 40.757308f, -73.989735f)));
    assertEquals("42 St-Port Authority Bus Terminal", ShadowToast.getTextOfLatestToast());

    // Counts are taken before leaving the tab. After returning, the first line object must be
    // gone, showing the lines were redrawn, while both counts stay equal.
    int markers = map.getMarkers().size();
    Polyline first = map.getPolylines().get(0);
    openTab(main, "MTA", MTATrainRouteFragment.class);
    openTab(main, "MTA map", MTATrainMapFragment.class);
    TestApp.waitFor(() -> !map.getPolylines().contains(first));
    assertEquals(14, map.getPolylines().size());
    assertEquals(markers, map.getMarkers().size());
  }

  @Test
  public void withoutLocationPermissionTheMapOpensAndAFetchAnsweredAfterItClosesIsDropped() throws IOException {
    // Citi Bike is switched off, so the map tab's fetch is the only request the helper's server
    // receives.
    assertEquals(new ArrayList<Throwable>(), answerAfterClosing("New York - MTA", "citibike", "MTA map", MTATrainMapFragment.class));
  }
}
