/*
 * Robolectric tests of the launcher's tabs, which reflect the agencies that are stored and
 * switched on. They also check that a second launch skips the picker and that a failed agency
 * fetch shows an error. The tests share no fields: each reads agency state through
 * AgencyRepository or the agency-switch preferences around building a MainActivity.
 */
package com.meltalin.common.activity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltalin.TestApp;
import com.meltalin.common.agency.AgencyQueries;
import com.meltalin.common.agency.AgencyRepository;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Collects every pager page title in adapter order, so callers can check both the order and the
   * set of tabs.
   */
  private static List<String> titles(MainActivity activity) {
    PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      titles.add(adapter.getPageTitle(i).toString());
    }
    return titles;
  }

  @Test
  public void pickingAnAgencyDownloadsItsCityAndAStartAfterGoesStraightToTheTabs() {
    // Precondition: nothing is stored yet, so the later count of two comes from installCity alone.
    assertTrue(new AgencyRepository(RuntimeEnvironment.getApplication()).getAvailableAgencies().isEmpty());
    MainActivity first = TestApp.installCity("Chicago - Bus");
    List<String> tabs = titles(first);
    assertEquals("Favorites", tabs.get(0));
    // Only the first tab's place is fixed; the rest are compared as a set, so their order may
    // vary.
    assertEquals(new HashSet<>(Arrays.asList("Favorites", "Bus routes", "Bus nearby", "Train")), new HashSet<>(tabs));
    assertEquals(2, new AgencyRepository(first).getAvailableAgencies().size());
    assertEquals("cta", new AgencyRepository(first).getSelectedAgency().getCode());

    // A fresh launch with agencies already stored must hide the picker and rebuild the same tabs
    // in the same order.
    MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(View.GONE, second.findViewById(R.id.picker).getVisibility());
    assertEquals(tabs, titles(second));
  }

  @Test
  public void anAgencyTurnedOffInSettingsHasNoTab() {
    TestApp.installCity("Chicago - Bus");
    // Stores cta-train as off under the key AgencyQueries builds, in the store the settings screen
    // writes, so the next launch drops the Train tab.
    RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefsActiveAgencies", Context.MODE_PRIVATE)
        .edit().putBoolean(AgencyQueries.agencyKey("cta-train"), false).commit();
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(Arrays.asList("Favorites", "Bus routes", "Bus nearby"), titles(again));
  }

  @Test
  public void aFailedAgencyFetchSaysSoAndLeavesTheMenu() {
    TestApp.serve();
    // Points the base URL at a local port where the fetch is expected to fail, so the activity
    // takes its error path.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("prefBaseUrl", "http://127.0.0.1:9").commit();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(TestApp.shows(activity, activity.getString(R.string.errorFetchingAgencies)));
  }
}
