/*
 * Walks the MTA subway flow: from the "MTA" page, route 1 opens a stop list grouped under borough
 * headers with transfer badges. A long press saves a nicknamed favourite, and a tap opens a paged
 * arrival screen. Arrivals are grouped by direction for one stop and by borough for another. A
 * transfer row opens its stop, and the favourite and refresh menu items work. Once the agency row
 * is deleted from AgencyDatabase, a new stop list gets no adapter. Helpers bind rows into fresh
 * holders and flatten sticky headers into the row text.
 */
package com.meltalin.nyc.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDatabase;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.activity.MTAArrivalListActivity;
import com.meltalin.nyc.activity.MTAStopListActivity;
import com.starboardland.cta.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MTATrainRouteFragmentTest {

  /**
   * Creates and binds a fresh holder at the position, so row content can be read without the list
   * being laid out.
   */
  private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
    RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
    list.getAdapter().bindViewHolder(holder, position);
    return holder;
  }

  // each row's text (view textId), with the header text before the first row under it
  private static List<String> rows(RecyclerView list, int textId) {
    // Lists whose adapter is not a sticky-header adapter get no header entries at all.
    StickyRecyclerHeadersAdapter adapter = list.getAdapter() instanceof StickyRecyclerHeadersAdapter
        ? (StickyRecyclerHeadersAdapter) list.getAdapter() : null;
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // A header is emitted at the first row and wherever the header id differs from the previous
      // row. Borough headers therefore appear once per group.
      if (adapter != null && (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1))) {
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, i);
        rows.add("# " + ((TextView) header.itemView).getText());
      }
      rows.add(((TextView) row(list, i).itemView.findViewById(textId)).getText().toString());
    }
    return rows;
  }

  /**
   * Finds the pager page whose stop has the given id. If no page matches, the AssertionError fails
   * the test.
   */
  private static MTAArrivalListFragment page(MTAArrivalListActivity activity, String stopId) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (((MTAArrivalListFragment) f).getStop().getStopId().equals(stopId)) {
        return (MTAArrivalListFragment) f;
      }
    }
    throw new AssertionError("no page " + stopId);
  }

  private static RecyclerView arrivals(MTAArrivalListFragment page) {
    RecyclerView list = page.getView().findViewById(R.id.arrivalList);
    // Arrivals load asynchronously, so the list is returned only once it has rows.
    TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
    return list;
  }

  @Test
  public void aRouteListsItsStopsByBoroughAndAStopPagesThroughArrivalsByDirectionOrBorough() {
    MainActivity main = TestApp.installCity("New York - MTA");
    ViewPager pager = main.findViewById(R.id.pager);
    FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
    while (!"MTA".contentEquals(pages.getPageTitle(pager.getCurrentItem()))) {
      pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
    TestApp.waitFor(() -> pages.getItem(pager.getCurrentItem()).getView() != null);
    // The route 1 button only starts the stop list; the test builds that activity from the queued
    // intent.
    pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.oneButton).performClick();
    Intent toStops = shadowOf(main).getNextStartedActivity();

    MTAStopListActivity stopList = Robolectric.buildActivity(MTAStopListActivity.class, toStops).setup().get();
    RecyclerView stops = stopList.findViewById(R.id.stopListView);
    TestApp.waitFor(() -> stops.getAdapter() != null);
    assertEquals(Arrays.asList("# BRONX", "Van Cortlandt Park-242 St", "238 St", "# MANHATTAN", "116 St-Columbia University",
        "Times Sq-42 St", "14 St", "South Ferry"), rows(stops, R.id.stopName));
    // Positions count rows only, not headers: Van Cortlandt 0, 238 St 1, 116 St 2, Times Sq 3, 14
    // St 4. Times Sq has four transfer badges and 14 St one.
    RecyclerView.ViewHolder timesSq = row(stops, 3);
    assertEquals(4, ((ViewGroup) timesSq.itemView.findViewById(R.id.transferContainer)).getChildCount());
    assertEquals(1, ((ViewGroup) row(stops, 4).itemView.findViewById(R.id.transferContainer)).getChildCount());
    // The long press opens the nickname dialog, and confirming saves stop 127 as "Office". Saving
    // is polled because it does not finish at once.
    timesSq.itemView.performLongClick();
    ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText)).setText("Office");
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor(() -> new FavoritesManager().isFavorite(stopList, "127"));
    assertEquals("Office", new FavoritesManager().getFavorites(stopList).get(0).getNickname());
    timesSq.itemView.performClick();
    Intent toArrivals = shadowOf(stopList).getNextStartedActivity();

    MTAArrivalListActivity arrivalList = Robolectric.buildActivity(MTAArrivalListActivity.class, toArrivals).setup().get();
    assertEquals("Times Sq-42 St", arrivalList.getTitle().toString());
    MTAArrivalListFragment here = page(arrivalList, "127");
    List<String> rows = rows(arrivals(here), R.id.arrivalDirectionView);
    // Fourteen entries means two direction headers and twelve arrivals: Downtown at index 0, then
    // six rows, then Uptown at index 7.
    assertEquals(Arrays.asList("# Downtown", "# Uptown"), Arrays.asList(rows.get(0), rows.get(7)));
    assertEquals(14, rows.size());
    RecyclerView transfers = here.getView().findViewById(R.id.transferList);
    assertEquals(View.VISIBLE, here.getView().findViewById(R.id.transfersHeader).getVisibility());
    assertEquals(Arrays.asList("Times Sq-42 St", "Times Sq-42 St", "42 St-Port Authority Bus Terminal"), rows(transfers, R.id.stopName));
    row(transfers, 0).itemView.performClick();
    Intent toTransfer = shadowOf(arrivalList).getNextStartedActivity();
    // The first transfer row must open stop 725 on route 7, passing both stop and route as extras.
    assertEquals(Arrays.asList("725", "7"), Arrays.asList(((SimpleStop) toTransfer.getParcelableExtra("extraStop")).getStopId(),
        ((SimpleRoute) toTransfer.getParcelableExtra("extraRoute")).getCode()));
    // The stop was saved as a favourite above, so the favourite menu item removes it.
    shadowOf(arrivalList).clickMenuItem(R.id.favorite);
    assertFalse(new FavoritesManager().isFavorite(arrivalList, "127"));
    SwipeRefreshLayout refresh = here.getView().findViewById(R.id.refreshLayout);
    // Refreshing must show the spinner at once and clear it when the fetch completes.
    shadowOf(arrivalList).clickMenuItem(R.id.refresh);
    assertTrue(refresh.isRefreshing());
    TestApp.waitFor(() -> !refresh.isRefreshing());

    ((ViewPager) arrivalList.findViewById(R.id.pager)).setCurrentItem(1, false);
    TestApp.waitFor(() -> "238 St".contentEquals(arrivalList.getTitle()));
    rows = rows(arrivals(page(arrivalList, "103")), R.id.arrivalDirectionView);
    // For stop 103, arrivals are grouped by borough instead of direction.
    assertEquals(Arrays.asList("# MANHATTAN", "South Ferry", "South Ferry", "South Ferry", "# BRONX"), rows.subList(0, 5));

    // With the MTA subway row gone from the agency table, a new stop list built from the same
    // intent must still have no adapter after two seconds.
    AgencyDatabase.createAgencyDatabase(main).getWritableDatabase().execSQL("DELETE FROM agency WHERE code = ?", new Object[] {Agency.MTA_SUBWAY.getCode()});
    RecyclerView none = Robolectric.buildActivity(MTAStopListActivity.class, toStops).setup().get().findViewById(R.id.stopListView);
    long loaded = System.currentTimeMillis() + 2000;
    TestApp.waitFor(() -> System.currentTimeMillis() > loaded);
    assertNull(none.getAdapter());
  }
}
