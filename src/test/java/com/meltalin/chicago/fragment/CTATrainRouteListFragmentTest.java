/*
 * Drives the Chicago train flow against the data server. The launcher's Train tab lists lines, and
 * a line's screen lists its stops with transfer badges and a sort option that survives reopening.
 * A station screen lists arrivals led by the chosen line. The second test points the base URL at
 * an address nothing answers and expects the error message. names renders each adapter row
 * off-screen to read its text and, when asked, its badge count and strip position.
 */
package com.meltalin.chicago.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meltalin.TestApp;
import com.meltalin.chicago.activity.CTATrainStopActivity;
import com.meltalin.chicago.activity.CTATrainStopListActivity;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainStopModel;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.api.bus.FavoritesManager;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CTATrainRouteListFragmentTest {

  // the rows' texts (view nameId); each row's transfer badges and the x of its line strip when badges is given
  private static List<String> names(ListView list, int nameId, List<String> badges) {
    List<String> names = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      android.view.View row = adapter.getView(i, null, list);
      names.add(((TextView) row.findViewById(nameId)).getText().toString());
      if (badges != null) {
        // The row is measured at a fixed 480 px width and laid out so that getLeft returns a real
        // x.
        row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        // Each entry reads "<badge count> at <strip x>", for example "2 at 50" for a row with two
        // badges.
        badges.add(((LinearLayout) row.findViewById(R.id.transferStops)).getChildCount() + " at " + row.findViewById(R.id.mainStopColor).getLeft());
      }
    }
    return names;
  }

  @Test
  public void aLineListsItsStopsWithTransferBadgesAndAStationShowsThisLineFirst() {
    MainActivity main = TestApp.installCity("Chicago - Train");
    ViewPager pager = main.findViewById(R.id.pager);
    FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
    int tab = 0;
    // Tabs are found by title, not by a fixed index, so the loop walks pages until one reads
    // "Train".
    while (!"Train".contentEquals(pages.getPageTitle(tab))) {
      tab++;
    }
    pager.setCurrentItem(tab);
    // The current page's view appears only after the pager has built it, so the test waits for it.
    TestApp.waitFor(() -> pages.getItem(pager.getCurrentItem()).getView() != null);
    ListView lines = pages.getItem(tab).getView().findViewById(R.id.stopList);
    assertEquals(Arrays.asList("Red Line", "Blue Line"), names(lines, R.id.headsign, null).subList(0, 2));
    // Row 0 is the Red Line, so the line screen and later the station are opened for it.
    lines.performItemClick(null, 0, 0);
    Intent toLine = shadowOf(main).getNextStartedActivity();

    CTATrainStopListActivity line = Robolectric.buildActivity(CTATrainStopListActivity.class, toLine).setup().get();
    ListView stops = line.findViewById(R.id.stopList);
    List<String> badges = new ArrayList<>();
    assertEquals(Arrays.asList("Howard", "Belmont", "Chicago", "Lake", "Roosevelt", "95th/Dan Ryan"), names(stops, R.id.train_stop_name, badges));
    // Every row's strip sits at the same x whatever its badge count, so the stop names line up
    // down the list.
    assertEquals(Arrays.asList("2 at 50", "2 at 50", "0 at 50", "0 at 50", "2 at 50", "0 at 50"), badges);
    // After sorting, rows are read through the headsign view id. A second activity built from the
    // same intent must show the sorted order again, so the choice outlives one activity.
    shadowOf(line).clickMenuItem(R.id.sort);
    List<String> byName = Arrays.asList("95th/Dan Ryan", "Belmont", "Chicago", "Howard", "Lake", "Roosevelt");
    assertEquals(byName, names(stops, R.id.headsign, null));
    CTATrainStopListActivity again = Robolectric.buildActivity(CTATrainStopListActivity.class, toLine).setup().get();
    assertEquals(byName, names(again.findViewById(R.id.stopList), R.id.headsign, null));
    // After sorting, position 5 is "Roosevelt", not "95th/Dan Ryan" as in line order. That is the
    // stop whose id "41400" the favorite check below waits for.
    stops.performItemClick(null, 5, 5);
    Intent toStation = shadowOf(line).getNextStartedActivity();

    CTATrainStopActivity station = Robolectric.buildActivity(CTATrainStopActivity.class, toStation).setup().get();
    RecyclerView arrivals = station.findViewById(R.id.arrivalList);
    TestApp.waitFor(() -> arrivals.getAdapter() != null);
    RecyclerView.Adapter adapter = arrivals.getAdapter();
    List<String> rows = new ArrayList<>();
    // Every position except the last is bound into a fresh holder. A row is named by matching its
    // headsign colour against each CTARoute colour, so a row with no match would be missing from
    // the count of 18.
    for (int i = 0; i < adapter.getItemCount() - 1; i++) {
      RecyclerView.ViewHolder holder = adapter.createViewHolder(arrivals, 0);
      adapter.bindViewHolder(holder, i);
      TextView headsign = holder.itemView.findViewById(R.id.headsign);
      for (CTARoute route : CTARoute.values()) {
        if (headsign.getCurrentTextColor() == ContextCompat.getColor(station, route.getColorRes())) {
          rows.add(headsign.getText() + " " + route);
          break;
        }
      }
    }
    assertEquals(18, rows.size());
    // Red rows come first because the station was opened from the Red Line. Other lines follow, as
    // the Green row at position 6 shows.
    assertEquals(Arrays.asList("95th/Dan Ryan RED", "95th/Dan Ryan RED", "95th/Dan Ryan RED", "Howard RED", "Howard RED", "Howard RED",
        "Ashland/63rd GREEN"), rows.subList(0, 7));
    assertEquals("Clark/Lake ORANGE", rows.get(12));
    // The toolbar takes the colour of the route that opened the station.
    assertEquals(ContextCompat.getColor(station, R.color.cta_red), ((ColorDrawable) station.getToolbar().getBackground()).getColor());

    shadowOf(station).clickMenuItem(R.id.favorite);
    // Yes on the prefilled nickname saves the station. The save is checked through a fresh
    // FavoritesManager.
    ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor(() -> new FavoritesManager().isFavorite(station, "41400"));
    shadowOf(station).clickMenuItem(R.id.refresh);
    // A refresh shows up as the list getting a new adapter instance, not as new rows in the old
    // one.
    TestApp.waitFor(() -> arrivals.getAdapter() != adapter);
  }

  @Test
  public void aStationWhoseArrivalsCannotBeFetchedSaysSo() {
    // This test does not call serve, so the setting written here is replaced the next time serve
    // runs.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("prefBaseUrl", "http://127.0.0.1:9").commit();
    // The stop and route come straight through the intent extras, bypassing the launcher.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTATrainStopActivity.class)
        .putExtra("extraStop", new CTATrainStopModel("41400", "Roosevelt", 41.8f, -87.6f, true, true, false, true, false, false, false, false, false, true, 0))
        .putExtra("extraRoute", CTARoute.RED).putExtra("EXTRA_AGENCY", Agency.CTA_TRAIN);
    CTATrainStopActivity station = Robolectric.buildActivity(CTATrainStopActivity.class, intent).setup().get();
    // The message names the agency as "CTA".
    assertTrue(TestApp.shows(station, station.getString(R.string.errorGettingData, "CTA")));
  }
}
