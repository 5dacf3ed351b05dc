/*
 * Helpers shared by the Robolectric tests. serve points the app at one data server kept in a
 * static field. waitFor and shows pump the main looper while background work finishes. installCity
 * drives a first launch through the agency picker. Tests call serve, directly or through
 * installCity, before anything that fetches data.
 */
package com.meltalin;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltalin.common.activity.MainActivity;
import com.starboardland.cta.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.DataServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the data server stand-in, waiting for the app's background work, the launcher's pick. */
public final class TestApp {
  private static DataServer server;

  private TestApp() {
  }

  /** Starts the data server once and points the app's base URL setting at it; drops earlier tests' messages. */
  public static String serve() {
    // Messages queued by an earlier test would otherwise still be on screen and could satisfy a
    // later shows check.
    de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    // The static field keeps one server for the whole test run; only the first call starts it.
    if (server == null) {
      server = DataServer.start(0);
    }
    // Rewritten on every call because a test may have pointed this setting elsewhere. commit
    // writes it synchronously, so the next activity reads the new value.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("prefBaseUrl", server.getBaseUrl()).commit();
    return server.getBaseUrl();
  }

  /** Idles the main looper until done holds (background threads answer in between), or fails. */
  public static void waitFor(BooleanSupplier done) {
    // Fifteen seconds overall. Each round idles the main looper to run posted results, then sleeps
    // 20 ms so background threads can reply.
    long end = System.currentTimeMillis() + 15000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // One last idle, so work posted by the step that made done true also runs before the test
    // checks the screen.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether a shown view of the activity's window reads text (waits for it a while). */
  public static boolean shows(android.app.Activity activity, String text) {
    // Unlike waitFor, this never sleeps and returns false instead of failing, after five seconds.
    long end = System.currentTimeMillis() + 5000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (find(activity.getWindow().getDecorView(), text)) {
        return true;
      }
    }
    return false;
  }

  private static boolean find(android.view.View view, String text) {
    // A hidden or gone view hides its whole subtree, so its children are not searched.
    if (view.getVisibility() != android.view.View.VISIBLE) {
      return false;
    }
    // contentEquals compares the view's CharSequence directly, so styled text matches on its
    // characters alone.
    if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
      return true;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        if (find(((android.view.ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** First start: picks the launcher's agency row that reads label (e.g. "Chicago - Bus") and waits for the tabs. */
  public static MainActivity installCity(String label) {
    serve();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = activity.findViewById(R.id.agencyList);
    // The agency list fills asynchronously, so rows are only read once the adapter reports some.
    waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Labels must equal the items' toString exactly.
      if (adapter.getItem(i).toString().equals(label)) {
        list.performItemClick(null, i, i);
        // The pick counts as done once the picker view stops being visible.
        waitFor(() -> activity.findViewById(R.id.picker).getVisibility() != android.view.View.VISIBLE);
        return activity;
      }
    }
    throw new AssertionError("no agency " + label);
  }
}
