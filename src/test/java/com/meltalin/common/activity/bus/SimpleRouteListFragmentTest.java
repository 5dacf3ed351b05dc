/*
 * Robolectric test of the bus routes tab. A route with one direction opens its stops at once,
 * while route 22 first shows a direction dialog. The rows helper joins two text views from each
 * row an adapter builds. assertOpensStops checks that the next started activity is the stop list
 * and that the route code, direction extra, chooser order and headsign, and agency code all agree.
 */
package com.meltalin.common.activity.bus;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.DirectionChooserModel;
import com.meltalin.common.model.simple.SimpleRoute;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleRouteListFragmentTest {

  /**
   * Works for any ListAdapter, so the route list and the dialog's direction list are read the same
   * way.
   */
  private static List<String> rows(ListAdapter adapter, ListView parent, int first, int second) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, parent);
      rows.add(((TextView) row.findViewById(first)).getText() + " " + ((TextView) row.findViewById(second)).getText());
    }
    return rows;
  }

  private static void assertOpensStops(MainActivity main, String route, int direction, String headsign) {
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(SimpleBusStopListActivity.class.getName(), intent.getComponent().getClassName());
    DirectionChooserModel chooser = intent.getParcelableExtra("extraChooserModel");
    // The direction is compared twice, against the int extra and the chooser's order, so the two
    // must match.
    assertEquals(Arrays.asList(route, direction, direction, headsign, "cta"), Arrays.asList(
        ((SimpleRoute) intent.getParcelableExtra("extraRoute")).getCode(), intent.getIntExtra("direction", -1),
        chooser.getOrder(), chooser.getHeadsign(), ((Agency) intent.getParcelableExtra("EXTRA_AGENCY")).getCode()));
  }

  @Test
  public void aRouteWithOneDirectionOpensItsStopsAndOthersAskForTheDirection() {
    MainActivity main = TestApp.installCity("Chicago - Bus");
    ViewPager pager = main.findViewById(R.id.pager);
    // The loop continues after a match, so the last tab titled "Bus routes" is selected, without
    // smooth scrolling.
    for (int i = 0; i < pager.getAdapter().getCount(); i++) {
      if ("Bus routes".contentEquals(pager.getAdapter().getPageTitle(i))) {
        pager.setCurrentItem(i, false);
      }
    }
    // Waits until the routes fragment is resumed, so its view and list can be read.
    TestApp.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SimpleRouteListFragment && f.isResumed()));
    ListView routes = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SimpleRouteListFragment)
        .findFirst().get().getView().findViewById(R.id.routeList);
    assertEquals(Arrays.asList("22 Clark", "36 Broadway", "121 Union/Streeterville Express"),
        rows(routes.getAdapter(), routes, R.id.stop_number, R.id.headsign));

    // Route 121 at position 2 has one direction and goes straight to its stops with direction 0.
    routes.performItemClick(null, 2, 2);
    assertOpensStops(main, "121", 0, "Streeterville");

    routes.performItemClick(null, 0, 0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    List<String> directions = rows(dialog.getListView().getAdapter(), dialog.getListView(), R.id.directionView, R.id.headsignView);
    assertEquals("Southbound Harrison", directions.get(0));
    assertEquals(2, directions.size());
    // The second entry is read from the adapter before the click, so its headsign can be checked
    // against both the intent and the row text.
    DirectionChooserModel north = (DirectionChooserModel) dialog.getListView().getAdapter().getItem(1);
    dialog.getListView().performItemClick(null, 1, 1);
    // The northbound choice still arrives with direction 0, the order carried by that chooser
    // model.
    assertOpensStops(main, "22", 0, north.getHeadsign());
    assertEquals("Northbound " + north.getHeadsign(), directions.get(1));
  }
}
