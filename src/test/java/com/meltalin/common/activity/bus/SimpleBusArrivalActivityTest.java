/*
 * Robolectric test of the bus arrival screen for stop 1801. It covers the listed arrivals and
 * their time order, the tap that opens the vehicle map, the sort and refresh items, the alert
 * button, and adding and removing a favorite. The rows helper binds each list position into a
 * fresh view holder and reads text from the chosen views, so assertions see what the adapter would
 * show. The nickname helper fills and confirms the latest dialog, then idles the main looper so
 * the save finishes before the favorites are read.
 */
package com.meltalin.common.activity.bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltalin.TestApp;
import com.meltalin.common.adapter.bus.BusArrivalAdapter;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.database.TransitDatabase;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleStop;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleBusArrivalActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  // the text of each row's views (ids), bound the way the list binds them
  private static List<String> rows(RecyclerView list, int... ids) {
    List<String> rows = new ArrayList<>();
    RecyclerView.Adapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      // A fresh holder per row reads every item, even rows the RecyclerView has not laid out; view
      // type 0 is used for all rows.
      RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
      adapter.bindViewHolder(holder, i);
      StringBuilder row = new StringBuilder();
      for (int id : ids) {
        // Joins the views' text with single spaces, so route 22 with headsign Howard gives "22
        // Howard".
        row.append(row.length() > 0 ? " " : "").append(((TextView) holder.itemView.findViewById(id)).getText());
      }
      rows.add(row.toString());
    }
    return rows;
  }

  private static void nickname(String text) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.editText)).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the work posted by the positive button before the caller checks the favorites.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  @Test
  public void aStopListsTheServersNextArrivalsByTimeOrRouteAndOpensAlertsMapsAndFavorites() {
    TestApp.installCity("Chicago - Bus");
    SimpleStop stop = new TransitDatabase(context, Agency.CTA_BUS).getStop("1801");
    Intent intent = SimpleBusArrivalActivity.createIntent(context, Agency.CTA_BUS, stop, stop.getRoutes().get(0));
    SimpleBusArrivalActivity activity = Robolectric.buildActivity(SimpleBusArrivalActivity.class, intent.putExtra("direction", 0)).setup().get();
    ShadowActivity shadow = shadowOf(activity);
    RecyclerView list = activity.findViewById(R.id.stopList);
    // The adapter is set some time after setup, so rows are read only once it exists.
    TestApp.waitFor(() -> list.getAdapter() != null);

    assertTrue(list.getAdapter() instanceof BusArrivalAdapter);
    List<String> rows = rows(list, R.id.routeNumberView, R.id.headsign);
    // Sorted so the row text can be compared whatever the arrival order; time order is checked
    // separately below.
    Collections.sort(rows);
    assertEquals(Arrays.asList("22 Diversey", "22 Diversey", "22 Diversey", "22 Howard", "22 Howard", "22 Howard",
        "36 Devon", "36 Devon", "36 Devon"), rows);
    int last = -1;
    for (String time : rows(list, R.id.arrivalTimeView)) {
      // "Due" counts as zero and any other text is read as "N min". For example, Due, 3 min, 7 min
      // gives 0, 3, 7, which must never decrease.
      int minutes = time.equals("Due") ? 0 : Integer.parseInt(time.replace(" min", ""));
      assertTrue(time, minutes >= last);
      last = minutes;
    }

    RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
    list.getAdapter().bindViewHolder(first, 0);
    first.itemView.performClick();
    Intent map = shadow.getNextStartedActivity();
    assertEquals(SimpleVehicleMapActivity.class.getName(), map.getComponent().getClassName());
    assertEquals(((TextView) first.itemView.findViewById(R.id.routeNumberView)).getText(), map.getStringExtra("routeNumber"));

    // After the sort item, the list yields two rows read from stopName, one per route, instead of
    // nine arrival rows.
    shadow.clickMenuItem(R.id.sort);
    assertEquals(Arrays.asList("22 Northbound", "36 Northbound"), rows(list, R.id.stopName));
    SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
    shadow.clickMenuItem(R.id.refresh);
    // Refresh shows the spinner at once; waiting for it to clear makes sure the reload finished,
    // and the grouping must survive it.
    assertTrue(refresh.isRefreshing());
    TestApp.waitFor(() -> !refresh.isRefreshing());
    assertEquals(Arrays.asList("22 Northbound", "36 Northbound"), rows(list, R.id.stopName));

    View alerts = activity.findViewById(R.id.alertButton);
    assertEquals(View.VISIBLE, alerts.getVisibility());
    alerts.performClick();
    AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, shadow.getNextStartedActivity()).setup().get();
    assertTrue(TestApp.shows(alert, "Route 36 reroute at Broadway & Diversey"));

    FavoritesManager favorites = new FavoritesManager();
    activity.findViewById(R.id.fab).performClick();
    // An empty nickname saves nothing.
    nickname("");
    assertTrue(favorites.getFavorites(context).isEmpty());
    activity.findViewById(R.id.fab).performClick();
    // On the second try the dialog is prefilled with the stop's name.
    assertEquals("Clark & Lake", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText)).getText().toString());
    nickname("Corner");
    SimpleFavorite saved = favorites.getFavorites(context).get(0);
    assertEquals(Arrays.asList("Corner", "1801"), Arrays.asList(saved.getNickname(), saved.getStop().getStopId()));
    // On a stop that is already saved, the favorite menu item removes it again.
    shadow.clickMenuItem(R.id.favorite);
    assertTrue(favorites.getFavorites(context).isEmpty());
  }
}
