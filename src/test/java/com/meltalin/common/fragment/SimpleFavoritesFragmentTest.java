/*
 * Exercises the favourites page of MainActivity. A welcome prompt shows while the store is empty.
 * Saved favourites from three sources open their own arrival screens. A dragged order survives a
 * new activity and triggers one backup request. Long-press removal empties the list again.
 * FavoritesManager is the shared store: the test writes to it directly, and the page reads it back
 * whenever a MainActivity is built. Helpers find the resumed page, read row nicknames, follow a
 * row's launched activity, drag a row by its handle and remove a row through its confirmation
 * dialog.
 */
package com.meltalin.common.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalin.TestApp;
import com.meltalin.chicago.db.TrainStopStore;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.common.activity.MainActivity;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDownloader;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.database.TransitDatabase;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.data.StopDatabase;
import com.starboardland.cta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleFavoritesFragmentTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Waits until a favourites fragment is resumed, then returns the view of the first favourites
   * fragment found in the manager.
   */
  private static View page(MainActivity main) {
    TestApp.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SimpleFavoritesFragment && f.isResumed()));
    return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SimpleFavoritesFragment).findFirst().get().getView();
  }

  private static List<String> nicknames(View page) {
    ListView list = page.findViewById(R.id.stopList);
    List<String> names = new ArrayList<>();
    // The visibility check sits in the loop condition, so a hidden list yields no names even if
    // its adapter still has rows.
    for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
      names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.favoriteNickname)).getText().toString());
    }
    return names;
  }

  /**
   * Clicks the row and builds the activity it started, so that screen's title is really computed.
   * Returns its simple class name, stop id and title joined by spaces, for example
   * "SimpleBusArrivalActivity 1801 Clark & Lake".
   */
  private static String opens(View page, int position) throws Exception {
    ((ListView) page.findViewById(R.id.stopList)).performItemClick(null, position, position);
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    String name = intent.getComponent().getClassName();
    Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    return name.substring(name.lastIndexOf('.') + 1) + " " + ((SimpleStop) intent.getParcelableExtra("extraStop")).getStopId() + " " + screen.getTitle();
  }

  // presses row from's drag handle, moves to row to and lifts there; the dragged row's colour while held
  private static int drag(View page, int from, int to) {
    ListView list = page.findViewById(R.id.stopList);
    View row = list.getChildAt(from);
    View handle = row.findViewById(R.id.handle);
    // The handle's bounds are mapped into list coordinates, so the DOWN event lands on the handle
    // and not elsewhere in the row.
    Rect rect = new Rect();
    handle.getDrawingRect(rect);
    list.offsetDescendantRectToMyCoords(handle, rect);
    // One pixel below the target row's top puts the finger inside that row, not on the boundary
    // with the row above.
    float y = list.getChildAt(to).getTop() + 1;
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
    // The colour is read between DOWN and MOVE, while the row is held; after UP the background
    // must be gone.
    int held = ((ColorDrawable) row.getBackground()).getColor();
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, rect.centerX(), y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rect.centerX(), y, 0));
    assertNull(row.getBackground());
    return held;
  }

  private static void remove(View page, int position) {
    ListView list = page.findViewById(R.id.stopList);
    // Calls the long-click listener directly, then confirms the latest dialog. Idling the main
    // looper lets the removal's posted work update the list.
    list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void favoritesOpenTheirScreensKeepADraggedOrderAfterARestartAndGoByLongPress() throws Exception {
    MainActivity first = TestApp.installCity("Chicago - Bus");
    assertEquals(View.VISIBLE, page(first).findViewById(R.id.welcomePrompt).getVisibility());
    assertEquals(new ArrayList<String>(), nicknames(page(first)));

    // The MTA subway database is downloaded and awaited first, because the third favourite needs
    // its stop and route.
    new AgencyDownloader(context).downloadDatabase(Agency.MTA_SUBWAY).blockingFirst();
    TransitDatabase bus = new TransitDatabase(context, Agency.CTA_BUS);
    FavoritesManager store = new FavoritesManager();
    // The favourites are saved before the activity is built, so the page must load them from the
    // store rather than from the earlier page.
    store.saveFavorite(new SimpleFavorite(bus.getStop("1801"), bus.getRoute("22"), "Home"), context);
    store.saveFavorite(new SimpleFavorite(new TrainStopStore(context).stopByMapId("40380"), CTARoute.BROWN.toSimpleRoute(context), "Loop"), context);
    store.saveFavorite(new SimpleFavorite(new StopDatabase(context).getStop("101"),
        new TransitDatabase(context, Agency.MTA_SUBWAY).getRoute("1"), "Uptown"), context);

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    View page = page(controller.get());
    assertEquals(Arrays.asList("Home", "Loop", "Uptown"), nicknames(page));
    assertEquals(View.GONE, page.findViewById(R.id.welcomePrompt).getVisibility());
    assertEquals(Arrays.asList("SimpleBusArrivalActivity 1801 Clark & Lake", "CTATrainStopActivity 40380 Clark/Lake",
        "MTAArrivalListActivity 101 Van Cortlandt Park-242 St"), Arrays.asList(opens(page, 0), opens(page, 1), opens(page, 2)));

    List<String> backups = new ArrayList<>();
    // Swaps BackupManager's static service for a proxy that records each call's method name and
    // first argument, so backup requests can be counted.
    Class<?> backupApi = Class.forName("android.app.backup.IBackupManager");
    ReflectionHelpers.setStaticField(BackupManager.class, "sService", Proxy.newProxyInstance(backupApi.getClassLoader(),
        new Class<?>[]{backupApi}, (proxy, method, args) -> {
          backups.add(method.getName() + " " + args[0]);
          return null;
        }));
    // Dragging row 0 to row 2 turns Home, Loop, Uptown into Loop, Uptown, Home. The held row is
    // expected to be translucent white.
    assertEquals(context.getColor(R.color.translucentWhite), drag(page, 0, 2));
    assertEquals(Arrays.asList("Loop", "Uptown", "Home"), nicknames(page));
    // Pausing is expected to make exactly one dataChanged call for this package.
    controller.pause();
    assertEquals(Arrays.asList("dataChanged " + context.getPackageName()), backups);

    // A brand-new activity must read the saved order, which shows it was persisted and not only
    // held in the old adapter.
    View again = page(Robolectric.buildActivity(MainActivity.class).setup().get());
    assertEquals(Arrays.asList("Loop", "Uptown", "Home"), nicknames(again));
    // Loop, Uptown, Home becomes Uptown, Home, Loop after the drag. Removing position 1 drops
    // Home, leaving Uptown, Loop.
    drag(again, 0, 2);
    remove(again, 1);
    assertEquals(Arrays.asList("Uptown", "Loop"), nicknames(again));
    remove(again, 0);
    remove(again, 0);
    // Once the last row is gone, the prompt returns and the shared store is empty too.
    assertEquals(View.VISIBLE, again.findViewById(R.id.welcomePrompt).getVisibility());
    assertTrue(store.getFavorites(context).isEmpty());
  }
}
