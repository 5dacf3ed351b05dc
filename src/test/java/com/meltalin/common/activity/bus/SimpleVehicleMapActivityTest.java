/*
 * Robolectric tests of the route map screen, plus public helpers for other tests. mapOf waits for
 * a SupportMapFragment's GoogleMap, and locateAt grants fine location and sets a GPS last known
 * location. openTab selects a launcher tab by title and returns its resumed fragment, and markerAt
 * finds a marker by exact position. The first test opens route 22 as the stop list does and checks
 * the camera, shape, stop and vehicle markers, and that only a stop click opens arrivals. The
 * second makes the vehicle fetch fail and still expects the stops.
 */
package com.meltalin.common.activity.bus;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.agency.AgencyRepository;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleVehicleMapActivityTest {

  /** The map a SupportMapFragment hands to getMapAsync. */
  public static GoogleMap mapOf(Fragment mapFragment) {
    // A one-element array lets the callback store the map, because a captured local must be
    // effectively final.
    GoogleMap[] map = new GoogleMap[1];
    ((SupportMapFragment) mapFragment).getMapAsync(m -> map[0] = m);
    // Waits until the callback has run, so a successful return is never null.
    TestApp.waitFor(() -> map[0] != null);
    return map[0];
  }

  /** Grants location and sets the device's last known location. */
  public static void locateAt(double latitude, double longitude) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    // Only the GPS provider gets the location, so code asking LocationManager for that provider's
    // last known location sees these coordinates.
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
  }

  /** Swipes the launcher to the tab titled title and returns its resumed page. */
  public static <T extends Fragment> T openTab(MainActivity main, String title, Class<T> type) {
    ViewPager pager = main.findViewById(R.id.pager);
    PagerAdapter adapter = pager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (title.contentEquals(adapter.getPageTitle(i))) {
        pager.setCurrentItem(i, false);
      }
    }
    // Waits for a resumed fragment of the type, then returns the first fragment of that type the
    // manager holds.
    TestApp.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed()));
    return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
  }

  public static Marker markerAt(GoogleMap map, float latitude, float longitude) {
    // LatLng.equals needs an exact match; floats are widened to double just as the test builds its
    // expected points. Returns null when no marker matches.
    return map.getMarkers().stream().filter(m -> m.getPosition().equals(new LatLng(latitude, longitude))).findFirst().orElse(null);
  }

  @Test
  public void theRouteMapShowsItsStopsShapesAndVehiclesAndATappedStopOpensItsArrivals() {
    MainActivity main = TestApp.installCity("Chicago - Bus");
    // As the stop list's menu opens it: route 22, centred on its middle stop, wide zoom.
    Intent intent = new Intent(main, SimpleVehicleMapActivity.class).putExtra("routeNumber", "22")
        .putExtra("EXTRA_AGENCY", new AgencyRepository(main).getAgency("cta"))
        .putExtra("extraLatitude", 41.90372f).putExtra("extraLongitude", -87.63132f).putExtra("EXTRA_WIDE_ZOOM", true);
    SimpleVehicleMapActivity activity = Robolectric.buildActivity(SimpleVehicleMapActivity.class, intent).setup().get();
    GoogleMap map = mapOf(activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer));
    // Three polylines mean the route's shapes have loaded, so the checks below see the full map.
    TestApp.waitFor(() -> map.getPolylines().size() == 3);

    assertEquals("22", activity.getTitle().toString());
    assertEquals(new LatLng(41.90372f, -87.63132f), map.getCameraPosition().target);
    // Wide zoom gives a camera zoom of exactly 12.
    assertEquals(12f, map.getCameraPosition().zoom, 0f);
    // The first polyline runs through route 22's five stops, starting at Clark & Lake.
    assertEquals(Arrays.asList(new LatLng(41.88574f, -87.63114f), new LatLng(41.89663f, -87.63120f), new LatLng(41.90372f, -87.63132f),
        new LatLng(41.93205f, -87.64420f), new LatLng(42.01895f, -87.67356f)), map.getPolylines().get(0).getPoints());
    // Markers without an icon count as vehicles; the rest, ten here, are stops.
    List<Marker> vehicles = map.getMarkers().stream().filter(m -> m.getIcon() == null).collect(Collectors.toList());
    assertEquals(10, map.getMarkers().size() - vehicles.size());
    assertTrue(vehicles.size() >= 3);
    // Vehicle titles must each be one of these three headsigns.
    assertTrue(new HashSet<>(Arrays.asList("Howard", "Diversey", "Harrison"))
        .containsAll(vehicles.stream().map(Marker::getTitle).collect(Collectors.toSet())));

    Marker lake = markerAt(map, 41.88574f, -87.63114f);
    assertEquals("Clark & Lake", lake.getTitle());
    // Clicking a vehicle returns false and starts nothing, while clicking a stop returns true and
    // opens arrivals for stop 1801 on route 22.
    assertFalse(map.clickMarker(vehicles.get(0)));
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(map.clickMarker(lake));
    Intent arrivals = shadowOf(activity).getNextStartedActivity();
    assertEquals(SimpleBusArrivalActivity.class.getName(), arrivals.getComponent().getClassName());
    assertEquals("1801", ((SimpleStop) arrivals.getParcelableExtra("extraStop")).getStopId());
    assertEquals("22", ((SimpleRoute) arrivals.getParcelableExtra("extraRoute")).getCode());
  }

  @Test
  public void aFailedVehicleFetchSaysSoAndStillShowsTheStops() {
    MainActivity main = TestApp.installCity("Chicago - Bus");
    // The base URL now points at a local port where the fetch is expected to fail.
    PreferenceManager.getDefaultSharedPreferences(main).edit().putString("prefBaseUrl", "http://127.0.0.1:9").commit();
    Intent intent = new Intent(main, SimpleVehicleMapActivity.class).putExtra("routeNumber", "121")
        .putExtra("EXTRA_AGENCY", new AgencyRepository(main).getAgency("cta"));
    SimpleVehicleMapActivity activity = Robolectric.buildActivity(SimpleVehicleMapActivity.class, intent).setup().get();
    assertTrue(TestApp.shows(activity, activity.getString(R.string.errorGettingData, activity.getString(R.string.agencyCaps))));
    GoogleMap map = mapOf(activity.getSupportFragmentManager().findFragmentById(R.id.mapContainer));
    // Route 121's three stop markers still appear. With no latitude or longitude extras, the
    // camera ends at a fixed point the test expects.
    assertEquals(3, map.getMarkers().size());
    assertEquals(new LatLng(41.88700f, -87.62430f), map.getCameraPosition().target);
  }
}
