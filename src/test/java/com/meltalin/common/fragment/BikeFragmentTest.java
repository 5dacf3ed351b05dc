/*
 * Drives the Citi Bike tab of MainActivity under Robolectric. The tab shows a station map whose
 * tapped pin opens an info window with bike and dock counts. A failed fetch must show an error
 * message. The shared helper answerAfterClosing lets this test and MTATrainMapFragmentTest check
 * one thing: a network answer that arrives after the launcher is destroyed must not push an error
 * into RxJava's global handler. The helper listens on a loopback ServerSocket and holds the app's
 * single request until the activity is gone.
 */
package com.meltalin.common.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.agency.AgencyQueries;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.locateAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.mapOf;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.markerAt;
import static com.meltalin.common.activity.bus.SimpleVehicleMapActivityTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BikeFragmentTest {

  /**
   * Parses the TextView's text as an int. A non-numeric count would throw NumberFormatException
   * and fail the test.
   */
  private static int count(View window, int id) {
    return Integer.parseInt(((TextView) window.findViewById(id)).getText().toString());
  }

  @Test
  public void theMapPinsEachStationAndATappedPinShowsItsCounts() {
    // The location is set before the city is installed, so the map has a position when it first
    // loads.
    locateAt(40.7555, -73.9870);
    MainActivity main = TestApp.installCity("New York - Citi Bike");
    BikeFragment bikes = openTab(main, "Citi Bike", BikeFragment.class);
    GoogleMap map = mapOf(bikes.getChildFragmentManager().findFragmentById(R.id.bikeMapFragment));
    // Markers are added asynchronously, so the test polls until all five stations are pinned.
    TestApp.waitFor(() -> map.getMarkers().size() == 5);

    List<String> clicks = new ArrayList<>();
    View page = bikes.getView();
    View mapFrame = page.findViewById(R.id.bikeMapFragment);
    // Both the page and the map frame get listeners. A tap in the frame's centre must reach only
    // the map and must not fall through to the page.
    page.setOnClickListener(v -> clicks.add("page"));
    mapFrame.setOnClickListener(v -> clicks.add("map"));
    float x = mapFrame.getLeft() + mapFrame.getWidth() / 2f;
    float y = mapFrame.getTop() + mapFrame.getHeight() / 2f;
    page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    // Clicks are posted to the main looper on ACTION_UP. Idling runs them before the recorded
    // clicks are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("map"), clicks);

    Marker station = markerAt(map, 40.75757f, -73.99099f);
    assertNotNull(station.getIcon().getBitmap());
    map.clickMarker(station);
    View window = map.getInfoWindowView();
    assertEquals("W 42 St & 8 Av", ((TextView) window.findViewById(R.id.stationName)).getText().toString());
    int free = count(window, R.id.availableBikeCount);
    assertEquals(31, free + count(window, R.id.availableDockCount));
    assertEquals(31, ((ViewGroup) window.findViewById(R.id.bikeRack)).getChildCount());
    // The label is the plural string for the bike count, so its wording follows the number read
    // from the window.
    assertEquals(main.getResources().getQuantityString(R.plurals.bikes, free),
        ((TextView) window.findViewById(R.id.availableBikeLabel)).getText().toString());
  }

  /**
   * Installs city with the agency off switched off, opens the tab title without location
   * permission while the base URL holds the one request that comes, closes the launcher, then
   * answers that request with an error. Returns what reached RxJava's error handler meanwhile.
   */
  public static List<Throwable> answerAfterClosing(String city, String off, String title, Class<? extends Fragment> type)
      throws IOException {
    TestApp.installCity(city);
    Application app = RuntimeEnvironment.getApplication();
    // Switches off the other agency named by off, so only the tab under test fetches and the
    // server sees exactly one request.
    app.getSharedPreferences("sharedPrefsActiveAgencies", Context.MODE_PRIVATE).edit()
        .putBoolean(AgencyQueries.agencyKey(off), false).commit();
    List<Throwable> errors = new ArrayList<>();
    // Any error RxJava cannot deliver to a subscriber lands in errors instead of crashing the test
    // thread.
    RxJavaPlugins.setErrorHandler(errors::add);
    // Port 0 picks a free port and the backlog of 1 takes a single pending connection. Binding to
    // loopback keeps the server local.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // accept gives up after ten seconds with SocketTimeoutException, so a request that never
      // comes fails the test instead of hanging it.
      server.setSoTimeout(10000);
      PreferenceManager.getDefaultSharedPreferences(app).edit()
          .putString("prefBaseUrl", "http://127.0.0.1:" + server.getLocalPort()).commit();
      ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
      openTab(main.get(), title, type);
      // Blocks until the opened tab sends its request. The activity is destroyed before any byte
      // of the reply is written.
      try (Socket request = server.accept()) {
        main.pause().stop().destroy();
        // A bare 500 with an empty body makes the pending fetch fail only now, after its screen is
        // gone.
        request.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n".getBytes());
      }
      // Waits one second so a late failure has time to reach the error handler before the list is
      // returned.
      long end = System.currentTimeMillis() + 1000;
      TestApp.waitFor(() -> System.currentTimeMillis() > end);
    } finally {
      // Resets in finally, so the collecting handler never stays installed for later tests, even
      // when accept times out.
      RxJavaPlugins.reset();
    }
    return errors;
  }

  @Test
  public void withoutLocationPermissionTheMapOpensAndAFetchAnsweredAfterItClosesIsDropped() throws IOException {
    // An empty list means the failed answer to the closed screen was dropped silently.
    assertEquals(new ArrayList<Throwable>(), answerAfterClosing("New York - Citi Bike", "mta-subway", "Citi Bike", BikeFragment.class));
  }

  @Test
  public void aFailedFetchSaysSo() {
    TestApp.installCity("New York - Citi Bike");
    // Points the base URL at a loopback port the test relies on giving no data, so the Citi Bike
    // fetch fails.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("prefBaseUrl", "http://127.0.0.1:9").commit();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    openTab(main, "Citi Bike", BikeFragment.class);
    assertTrue(TestApp.shows(main, "Error fetching Citi Bike data"));
  }
}
