package com.meltalin.common.fragment;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.locateAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.mapOf;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.markerAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BikeFragmentTest {

  private static int count(View window, int id) {
    return Integer.parseInt(((TextView) window.findViewById(id)).getText().toString());
  }

  @Test
  public void theMapPinsEachStationAndATappedPinShowsItsCounts() {
    locateAt(40.7555, -73.9870);
    MainActivity main = TestApp.installCity("New York - Citi Bike");
    BikeFragment bikes = openTab(main, "Citi Bike", BikeFragment.class);
    GoogleMap map = mapOf(bikes.getChildFragmentManager().findFragmentById(R.id.bikeMapFragment));
    TestApp.waitFor(() -> map.getMarkers().size() == 5);

    Marker station = markerAt(map, 40.75757f, -73.99099f);
    assertNotNull(station.getIcon().getBitmap());
    map.clickMarker(station);
    View window = map.getInfoWindowView();
    assertEquals("W 42 St & 8 Av", ((TextView) window.findViewById(R.id.stationName)).getText().toString());
    int free = count(window, R.id.availableBikeCount);
    assertEquals(31, free + count(window, R.id.availableDockCount));
    assertEquals(31, ((ViewGroup) window.findViewById(R.id.bikeRack)).getChildCount());
    assertEquals(main.getResources().getQuantityString(R.plurals.bikes, free),
        ((TextView) window.findViewById(R.id.availableBikeLabel)).getText().toString());
  }

  @Test
  public void aFailedFetchSaysSo() {
    TestApp.installCity("New York - Citi Bike");
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("prefBaseUrl", "http://127.0.0.1:9").commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    openTab(main, "Citi Bike", BikeFragment.class);
    assertTrue(TestApp.shows(main, "Error fetching Citi Bike data"));
  }
}
