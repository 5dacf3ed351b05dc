/*
 * Robolectric tests of SimpleFavoritesDatabase on the installed Chicago bus data. Favorites come
 * back in saved order, updateFavoriteOrder rewrites that order, and removal by stop id drops the
 * entry. The second test mixes valid and broken favorites and checks which ones getFavorites lists
 * and which rows the table keeps. setUp installs the city first because addBus looks up stops and
 * route 22 in the bus TransitDatabase.
 */
package com.meltalin.common.database;

import android.content.Context;
import android.database.Cursor;

import com.meltalin.TestApp;
import com.meltalin.chicago.db.TrainStopStore;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SimpleFavoritesDatabaseTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private TransitDatabase bus;

  @Before
  public void setUp() {
    TestApp.installCity("Chicago - Bus");
    bus = new TransitDatabase(context, Agency.CTA_BUS);
  }

  private void addBus(String stopId, String nickname) {
    new SimpleFavoritesDatabase(context).addFavorite(bus.getStop(stopId), bus.getRoute("22"), nickname);
  }

  private List<String> nicknames() {
    List<String> names = new ArrayList<>();
    new SimpleFavoritesDatabase(context).getFavorites().forEach(f -> names.add(f.getNickname()));
    return names;
  }

  private int rows() {
    // Counts raw table rows, without the filtering that getFavorites applies.
    Cursor c = new SimpleFavoritesDatabase(context).getReadableDatabase().rawQuery("SELECT * FROM simple_favorites", null);
    int n = c.getCount();
    c.close();
    return n;
  }

  @Test
  public void favoritesKeepTheirOrderAndRemovalTakesTheStop() {
    addBus("1801", "A");
    addBus("1802", "B");
    addBus("1803", "C");
    assertEquals(Arrays.asList("A", "B", "C"), nicknames());

    List<SimpleFavorite> favorites = new SimpleFavoritesDatabase(context).getFavorites();
    // Rotating by one moves C to the front, giving C, A, B before the order is written back.
    Collections.rotate(favorites, 1);
    new SimpleFavoritesDatabase(context).updateFavoriteOrder(favorites);
    // A favorite added after the reorder goes to the end.
    addBus("1804", "D");
    assertEquals(Arrays.asList("C", "A", "B", "D"), nicknames());

    new SimpleFavoritesDatabase(context).removeFavorite("1801");
    assertEquals(Arrays.asList("C", "B", "D"), nicknames());
  }

  @Test
  public void trainFavoritesWithoutAStationOrALineAreDeletedAndABusStopOrAgencyGoneIsOnlyHidden() {
    SimpleStop clarkLake = new TrainStopStore(context).stopByMapId("40380");
    SimpleStop gone = new SimpleStop("49999", "Gone", 0, 0, Agency.CTA_TRAIN, new ArrayList<>());
    new SimpleFavoritesDatabase(context).addFavorite(clarkLake, new SimpleRoute("Brown", "brn", Agency.CTA_TRAIN), "Loop");
    new SimpleFavoritesDatabase(context).addFavorite(gone, new SimpleRoute("Brown", "brn", Agency.CTA_TRAIN), "Gone");
    new SimpleFavoritesDatabase(context).addFavorite(new TrainStopStore(context).stopByMapId("41320"), new SimpleRoute("?", "zzz", Agency.CTA_TRAIN), "No line");
    new SimpleFavoritesDatabase(context).addFavorite(new SimpleStop("9999", "Old", 0, 0, Agency.CTA_BUS, new ArrayList<>()), bus.getRoute("22"), "Old");
    addBus("1801", "Bus");
    new SimpleFavoritesDatabase(context).getWritableDatabase().execSQL(
        "INSERT INTO simple_favorites (stop_id, nickname, route_code, favorite_order, agency_code) VALUES ('1802', 'No agency', '22', 9, 'gone')");

    // Only the valid train favorite and the valid bus favorite are listed.
    assertEquals(Arrays.asList("Loop", "Bus"), nicknames());
    // Six favorites were added and four rows remain. The train favorites with an unknown station
    // or an unknown line are deleted, while the missing bus stop and the unknown agency rows stay
    // but are hidden.
    assertEquals(4, rows());
  }
}
