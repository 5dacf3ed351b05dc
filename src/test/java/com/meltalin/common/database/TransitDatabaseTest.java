/*
 * Checks the CTA bus TransitDatabase lookups against the installed Chicago bus city data. A stop
 * fetched by one id comes back under a different stop id with its routes, and an unknown id gives
 * null. Each direction of a route carries its order and a headsign, and one direction holds
 * several headsigns. The stops of a route's direction come back in sequence.
 */
package com.meltalin.common.database;

import com.meltalin.TestApp;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.model.simple.DirectionChooserModel;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TransitDatabaseTest {

  /**
   * Reduces routes to their codes so a whole route list can be compared in one assertion; keeps
   * the input order.
   */
  private static List<String> codes(List<SimpleRoute> routes) {
    List<String> codes = new ArrayList<>();
    routes.forEach(r -> codes.add(r.getCode()));
    return codes;
  }

  @Test
  public void legacyIdsFollowTheirChainAndDirectionsMergeTheirHeadsigns() {
    TestApp.installCity("Chicago - Bus");
    TransitDatabase db = new TransitDatabase(RuntimeEnvironment.getApplication(), Agency.CTA_BUS);

    // The stop is asked for by "15802" but the assertion expects stop id "1801". "15801" is also
    // expected to resolve to the routes of that same stop.
    SimpleStop stop = db.getStop("15802");
    assertEquals(Arrays.asList("1801", "Clark & Lake"), Arrays.asList(stop.getStopId(), stop.getName()));
    assertEquals(Arrays.asList("22", "36"), codes(stop.getRoutes()));
    assertEquals(Arrays.asList("22", "36"), codes(db.getRoutesForStop("15801")));
    assertNull(db.getStop("15899"));

    // Direction 1 (Southbound) is expected first and direction 0 second, so the list is not
    // asserted to be in ascending order.
    List<DirectionChooserModel> directions = db.getDirections("22");
    assertEquals(2, directions.size());
    assertEquals(Arrays.asList(1, "Southbound", "Harrison"),
        Arrays.asList(directions.get(0).getOrder(), directions.get(0).getDirection(), directions.get(0).getHeadsign()));
    assertEquals(Arrays.asList(0, "Northbound"), Arrays.asList(directions.get(1).getOrder(), directions.get(1).getDirection()));
    // The merged headsign joins several names with newlines. The parts are sorted before comparing
    // because their order is not part of the assertion.
    assertEquals(Arrays.asList("Diversey", "Howard"), Arrays.stream(directions.get(1).getHeadsign().split("\n")).sorted().collect(Collectors.toList()));
    assertEquals(1, db.getDirections("121").size());

    List<String> ids = new ArrayList<>();
    db.getStopsForDirection(db.getRoute("22"), 0).forEach(s -> ids.add(s.getStopId()));
    assertEquals(Arrays.asList("1801", "1802", "1803", "1804", "1805"), ids);
  }
}
