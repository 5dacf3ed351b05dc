/*
 * Walks the about screens twice. From the launcher before any city is chosen, the plain
 * AboutActivity hides the licence block. After installing the New York agency, MTAAboutActivity
 * shows a banner, credits text with a mail link, the version, a licence badge and a rate button.
 * The legal screen from the same launcher menu is checked for the Apache licence text. open clicks
 * a menu item and builds whatever activity the resulting intent names.
 */
package com.meltalin.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.TestApp;
import com.meltalin.nyc.activity.MTAAboutActivity;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

  private static Activity open(Activity from, int menuItem) throws Exception {
    shadowOf(from).clickMenuItem(menuItem);
    Intent intent = shadowOf(from).getNextStartedActivity();
    // The class is taken from the intent's component, so the test sees which activity each menu
    // item actually starts.
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
  }

  @Test
  public void theLaunchersAboutAndLegalShowCreditsVersionRatingLicenceAndApacheText() throws Exception {
    TestApp.serve();
    // serve runs first so the launcher has data to load; no city is installed yet at this point.
    Activity about = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.about);
    assertEquals(AboutActivity.class, about.getClass());
    assertEquals(View.GONE, about.findViewById(R.id.licenseContainer).getVisibility());

    MainActivity main = TestApp.installCity("New York - MTA");
    Activity mta = open(main, R.id.about);
    assertEquals(MTAAboutActivity.class, mta.getClass());
    ImageView banner = mta.findViewById(R.id.aboutBanner);
    // Picasso delivers an image after a short batch delay, so the test's clock moves on while it waits
    TestApp.waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return banner.getDrawable() != null;
    });
    assertTrue(banner.isShown() && banner.getDrawable() != null);
    TextView text = mta.findViewById(R.id.aboutText);
    String email = mta.getString(R.string.contactEmail);
    // The whole text must equal the createdBy string, built from the agency display name and the
    // contact address.
    assertEquals(mta.getString(R.string.createdBy, mta.getString(R.string.agencyDisplayName), email), text.getText().toString());
    URLSpan[] links = text.getUrls();
    // The mail link is the last span in the text.
    assertEquals("mailto:" + email, links[links.length - 1].getURL());
    assertTrue(TestApp.shows(mta, "Version 1.0"));
    assertTrue(mta.findViewById(R.id.licenseContainer).isShown());
    // getCreatedFromResId tells which drawable the badge was loaded from.
    assertEquals(R.drawable.mta_light, shadowOf(((ImageView) mta.findViewById(R.id.licenseBadge)).getDrawable()).getCreatedFromResId());
    mta.findViewById(R.id.rateApp).performClick();
    // The rate button opens the store page for this package.
    assertEquals("market://details?id=" + mta.getPackageName(), shadowOf(mta).getNextStartedActivity().getDataString());

    TextView apache = open(main, R.id.legal).findViewById(R.id.apache);
    assertTrue(apache.getText().toString().startsWith("Licensed under the Apache License, Version 2.0"));
  }
}
