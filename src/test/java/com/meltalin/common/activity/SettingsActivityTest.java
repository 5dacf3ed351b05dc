/*
 * Robolectric tests of the settings screen. Turning on the dark theme restarts into MainActivity
 * with a dark palette and leaves the box checked. Each agency row's checkbox writes its on/off
 * state into the sharedPrefsActiveAgencies store. The first test drives the screen through an
 * ActivityController so it can pause the activity before reading the restart intent.
 */
package com.meltalin.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalin.TestApp;
import com.meltalin.common.agency.AgencyQueries;
import com.starboardland.cta.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  @Test
  public void darkThemeRestartsTheAppWhichThenRunsDark() {
    TestApp.serve();
    ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
    settings.get().findViewById(R.id.darkThemeCheckbox).performClick();
    settings.pause();
    Intent restart = shadowOf(settings.get()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    TypedValue text = new TypedValue();
    main.getTheme().resolveAttribute(R.attr.primaryTextColor, text, true);
    // The dark theme shows as primaryTextColor resolving to white in the restarted activity's
    // theme.
    assertEquals(main.getColor(R.color.white), text.data);
    // A new settings screen reads the stored flag back, so the box stays checked after the
    // restart.
    assertTrue(((CheckBox) Robolectric.buildActivity(SettingsActivity.class).setup().get()
        .findViewById(R.id.darkThemeCheckbox)).isChecked());
  }

  @Test
  public void anAgencySwitchStoresTheAgencyAsOffAndBackOn() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    RecyclerView list = settings.findViewById(R.id.active_agencies_recycler_view);
    // Lets queued main-looper work run for a second so the agency list is bound before its
    // children are counted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(2, list.getChildCount());
    SharedPreferences switches = settings.getSharedPreferences("sharedPrefsActiveAgencies", Context.MODE_PRIVATE);
    assertEquals("MTA", ((TextView) list.getChildAt(0).findViewById(R.id.agencyName)).getText().toString());
    assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.agencyEnabledCheckbox)).isChecked());
    // Runs twice: the first click turns MTA off and the second turns it back on, and each pass
    // checks both the stored flag and the checkbox.
    for (boolean off : new boolean[] {true, false}) {
      list.getChildAt(0).findViewById(R.id.agencyEnabledCheckbox).performClick();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      // With a default of true, an absent key counts as on, so only an explicit false reads as
      // off.
      assertEquals(!off, switches.getBoolean(AgencyQueries.agencyKey("mta-subway"), true));
      assertEquals(!off, ((CheckBox) list.getChildAt(0).findViewById(R.id.agencyEnabledCheckbox)).isChecked());
    }
    // Only the clicked row gets a key; citibike was never touched, so it stays absent.
    assertFalse(switches.contains(AgencyQueries.agencyKey("citibike")));
  }
}
