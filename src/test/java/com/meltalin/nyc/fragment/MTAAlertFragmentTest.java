/*
 * Opens the "MTA status" page of the main pager and checks each route group's status text and the
 * colour of the Delays row. Tapping a group must open a detail screen whose web view shows the
 * alert text. The detail screen takes its content from the static MTAAlertDetailActivity.alert.
 * After that field is cleared, the same intent loads nothing.
 */
package com.meltalin.nyc.fragment;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meltalin.TestApp;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.nyc.activity.MTAAlertDetailActivity;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MTAAlertFragmentTest {

  @Test
  public void theStatusTabListsEachRouteGroupsStatusAndAGroupOpensItsText() {
    MainActivity main = TestApp.installCity("New York - MTA");
    ViewPager pager = main.findViewById(R.id.pager);
    FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
    // Steps through the pager one page at a time until the current page's title is "MTA status".
    while (!"MTA status".contentEquals(pages.getPageTitle(pager.getCurrentItem()))) {
      pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
    // The page's view and then its rows appear asynchronously, so each is polled before use.
    TestApp.waitFor(() -> pages.getItem(pager.getCurrentItem()).getView() != null);
    RecyclerView list = pages.getItem(pager.getCurrentItem()).getView().findViewById(R.id.alertList);
    TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
    List<String> rows = new ArrayList<>();
    RecyclerView.ViewHolder delays = null;
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // Each row is bound into a fresh holder, and row 1, the Delays group, is kept for the colour
      // check and the click.
      RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
      list.getAdapter().bindViewHolder(holder, i);
      rows.add(((TextView) holder.itemView.findViewById(R.id.routeGroupStatus)).getText().toString());
      delays = i == 1 ? holder : delays;
    }
    assertEquals(Arrays.asList("Good Service", "Delays", "Planned Work", "Service Change", "Good Service", "Good Service",
        "Good Service", "Planned Work", "Good Service", "Good Service"), rows);
    assertEquals(ContextCompat.getColor(main, R.color.alerts_delays),
        ((TextView) delays.itemView.findViewById(R.id.routeGroupStatus)).getCurrentTextColor());
    delays.itemView.performClick();
    Intent toText = shadowOf(main).getNextStartedActivity();

    // Building the detail activity from the captured intent runs its load; the web view's last
    // loaded data must hold the alert text.
    MTAAlertDetailActivity detail = Robolectric.buildActivity(MTAAlertDetailActivity.class, toText).setup().get();
    WebView text = detail.findViewById(R.id.alertText);
    assertTrue(shadowOf(text).getLastLoadData().data.contains("signal problem at 125 St"));

    // With the static alert cleared, the detail screen rebuilt from the same intent must leave its
    // web view with nothing loaded.
    MTAAlertDetailActivity.alert = null;
    WebView restored = Robolectric.buildActivity(MTAAlertDetailActivity.class, toText).setup().get().findViewById(R.id.alertText);
    assertNull(shadowOf(restored).getLastLoadData());
  }
}
