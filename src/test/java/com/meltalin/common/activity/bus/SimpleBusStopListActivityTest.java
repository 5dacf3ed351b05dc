/*
 * Robolectric test of the stop list for one direction of route 22. Stops load in route order, and
 * the sort item reorders them by name. The map item and a tapped stop start the map and arrival
 * screens with the expected extras. The search filters by name, and a long press saves a nickname
 * favorite. The names helper returns an empty list while no adapter is set, which lets waitFor
 * poll it; longPress calls the long-click listener directly, confirms the dialog and idles the
 * looper.
 */
package com.meltalin.common.activity.bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.meltalin.TestApp;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.api.bus.FavoritesManager;
import com.meltalin.common.database.TransitDatabase;
import com.meltalin.common.model.simple.DirectionChooserModel;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleBusStopListActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private static List<String> names(ListView list) {
    List<String> names = new ArrayList<>();
    // The adapter check in the loop condition yields an empty list instead of failing before the
    // adapter exists.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.headsign)).getText().toString());
    }
    return names;
  }

  private static void longPress(ListView list, int position, String nickname) {
    // Calls the listener directly with a null view and the position as id, with no real touch
    // involved.
    list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.editText)).setText(nickname);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aDirectionsStopsSortSearchOpenArrivalsAndTheMapAndALongPressSavesANickname() {
    TestApp.installCity("Chicago - Bus");
    // Index 1 of route 22's directions is taken as north; its order, its route and the model
    // itself all go into the intent.
    DirectionChooserModel north = new TransitDatabase(context, Agency.CTA_BUS).getDirections("22").get(1);
    Intent intent = new Intent(context, SimpleBusStopListActivity.class).putExtra("direction", north.getOrder())
        .putExtra("extraRoute", north.getRoute()).putExtra("EXTRA_AGENCY", Agency.CTA_BUS).putExtra("extraChooserModel", north);
    SimpleBusStopListActivity activity = Robolectric.buildActivity(SimpleBusStopListActivity.class, intent).setup().get();
    ShadowActivity shadow = shadowOf(activity);
    ListView list = activity.findViewById(R.id.stopList);
    // Stops arrive asynchronously; five rows means loading is done.
    TestApp.waitFor(() -> names(list).size() == 5);
    assertEquals(Arrays.asList("Clark & Lake", "Clark & Chicago", "Clark & Division", "Clark & Diversey", "Clark & Howard"), names(list));

    shadow.clickMenuItem(R.id.sort);
    // Waits for the first name to change, because the sort lands later than the click.
    TestApp.waitFor(() -> names(list).get(0).equals("Clark & Chicago"));
    assertEquals(Arrays.asList("Clark & Chicago", "Clark & Diversey", "Clark & Division", "Clark & Howard", "Clark & Lake"), names(list));
    assertTrue(TestApp.shows(activity, activity.getString(R.string.sortedAlphabetically)));

    shadow.clickMenuItem(R.id.map);
    Intent map = shadow.getNextStartedActivity();
    assertEquals(SimpleVehicleMapActivity.class.getName(), map.getComponent().getClassName());
    // The map intent carries route 22, latitude 41.90372 (the same value the vehicle map test
    // passes in) and wide zoom on.
    assertEquals(Arrays.asList("22", 41.90372f, true), Arrays.asList(map.getStringExtra("routeNumber"),
        map.getFloatExtra("extraLatitude", 0), map.getBooleanExtra("EXTRA_WIDE_ZOOM", false)));

    ((SearchView) activity.getToolbar().getMenu().findItem(R.id.search).getActionView()).setQuery("DIV", false);
    // The query "DIV" matches Diversey and Division, so the filter ignores case.
    assertEquals(Arrays.asList("Clark & Diversey", "Clark & Division"), names(list));
    // Positions now refer to the filtered list, so position 1 is Clark & Division, stop 1803.
    list.performItemClick(null, 1, 1);
    Intent arrivals = shadow.getNextStartedActivity();
    assertEquals(SimpleBusArrivalActivity.class.getName(), arrivals.getComponent().getClassName());
    assertEquals("1803", ((SimpleStop) arrivals.getParcelableExtra("extraStop")).getStopId());
    assertEquals(0, arrivals.getIntExtra("direction", -1));

    FavoritesManager favorites = new FavoritesManager();
    longPress(list, 0, "");
    assertTrue(favorites.getFavorites(context).isEmpty());
    // Position 0 is taken against the filtered list too, which is why the saved stop is 1804.
    longPress(list, 0, "Corner");
    SimpleFavorite saved = favorites.getFavorites(context).get(0);
    assertEquals(Arrays.asList("Corner", "1804", "22"), Arrays.asList(saved.getNickname(), saved.getStop().getStopId(), saved.getRoute().getCode()));
  }
}
