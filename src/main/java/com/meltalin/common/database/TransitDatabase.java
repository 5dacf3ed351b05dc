/*
 * Reads one agency's stops, routes and directions from its downloaded read-only SQLite file and
 * builds model objects from the rows. All routes are mapped by code at construction, so most route
 * lookups skip SQL, and a route direction's stops are cached after the first read. When an id has
 * no row, stop reads follow a legacy mapping table. Each stop is built with the routes that serve
 * it, so a single stop read runs a routes query and one route lookup per route. close() releases
 * the file.
 */
package com.meltalin.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import androidx.core.util.Pair;

import com.orhanobut.logger.Logger;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDownloader;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.simple.DirectionChooserModel;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitDatabase {

    private final Context context;
    private final SQLiteDatabase database;
    /**
     * Set on every route and stop built from this file.
     */
    private Agency agency;

    // caches the stops of a route in one direction, keyed by route code and direction id.
    private Map<Pair<String, Integer>, List<SimpleStop>> directionCache;

    /**
     * Filled once in the constructor and checked first by getRoute.
     */
    private Map<String, SimpleRoute> routesByCode;

    /**
     * The route map is filled only after the file is opened, because getRoutes queries it.
     */
    public TransitDatabase(Context context, Agency agency) {
        this.directionCache = new HashMap<>();
        this.routesByCode = new HashMap<>();
        this.context = context;
        this.agency = agency;
        this.database = openDatabase(agency);
        for (SimpleRoute route : getRoutes()) {
            routesByCode.put(route.getCode(), route);
        }

    }


    /**
     * On a cache miss it queries the routes table. Rows are grouped by stop, route and direction,
     * so each stop appears once, and ordered by stop_sequence. Each stop is then loaded by id and
     * the list is cached. A later hit returns that same list object. The method is synchronized
     * along with getStopsForRoute.
     */
    public synchronized List<SimpleStop> getStopsForDirection(SimpleRoute route, int direction) {
        Pair<String, Integer> key = new Pair<>(route.getCode(), direction);
        if (directionCache.containsKey(key)) {
            Logger.d("route direction cache hit!");
            return directionCache.get(key);
        }

        Logger.d("route direction cache miss :(");

        // The direction is formatted into the SQL and the route code is bound, so direction 1
        // gives "route_num =? AND direction_id =1".
        String selectClause = "route_num =? AND direction_id =%d";
        String query = String.format(selectClause, direction);

        Cursor stopIdCursor = database.query("routes", null, query,
                new String[]{String.valueOf(route.getCode())}, "stop_id,route_num,direction_id", null,
                "stop_sequence");

        List<SimpleStop> stops = readStopsByIds(stopIdCursor);
        stopIdCursor.close();


        directionCache.put(key, stops);

        return stops;
    }

    /**
     * Same query without the direction filter and without caching. Because rows still group by
     * direction, a stop served in both directions appears twice.
     */
    public synchronized List<SimpleStop> getStopsForRoute(SimpleRoute route) {
        Logger.d("route direction cache miss :(");

        String query = "route_num =?";

        Cursor stopIdCursor = database.query("routes", null, query,
                new String[]{String.valueOf(route.getCode())}, "stop_id,route_num,direction_id", null,
                "stop_sequence");

        List<SimpleStop> stops = readStopsByIds(stopIdCursor);
        stopIdCursor.close();

        return stops;
    }

    /**
     * If no stops row matches, the id is passed through the legacy mapping and the lookup retried
     * with the mapped id; if that one is missing too, the mapping is tried again. Returns null
     * when nothing maps.
     */
    public SimpleStop getStop(String stopId) {
        String selectClause = "stop_id=?";
        Cursor stopCursor = database.query("stops", null, selectClause,
                        new String[]{String.valueOf(stopId)}, null, null, null);

        List<SimpleStop> stops = readStops(stopCursor);
        stopCursor.close();

        if (!EmptyChecks.isEmpty(stops)) {
            return stops.get(0);
        }
        else {
            String mappedStopId = getLegacyStopId(stopId);
            if (mappedStopId != null) {
                return getStop(mappedStopId);
            }
        }
        return null;
    }

    /**
     * Returns the stop_id of the first legacy_stop_mapping row whose legacy_stop_id matches, or
     * null when there is none.
     */
    private String getLegacyStopId(String stopId) {
        String selectClause = "legacy_stop_id=?";
        Cursor mappingCursor = database.query("legacy_stop_mapping", null, selectClause,
                new String[]{String.valueOf(stopId)}, null, null, null);

        if (mappingCursor.getCount() == 0) {
            mappingCursor.close();
            return null;
        }

        mappingCursor.moveToFirst();
        String mappedStopId = mappingCursor.getString(mappingCursor.getColumnIndex("stop_id"));
        Log.d("Database", String.format("we worked a miracle! mapped %s to %s", stopId, mappedStopId));
        mappingCursor.close();

        return mappedStopId;
    }



    /**
     * Checks the constructor's map first. On a miss, or when the map is empty, it queries
     * route_names and takes the first row, or null. Routes found this way are not added to the
     * map.
     */
    public SimpleRoute getRoute(String routeCode) {
        if (!EmptyChecks.isEmpty(routesByCode)) {
            SimpleRoute route = routesByCode.get(routeCode);
            if (route != null) {
                return route;
            }
        }

        String selectClause = "route_num=?";
        Cursor routeCursor = database.query("route_names", null, selectClause,
                        new String[]{String.valueOf(routeCode)}, null, null, null);
        List<SimpleRoute> routes = readRoutes(routeCursor);
        routeCursor.close();

        if (!EmptyChecks.isEmpty(routes)) {
            return routes.get(0);
        }
        return null;
    }

    /**
     * Reads every route and sorts them by SimpleRoute's natural order.
     */
    public List<SimpleRoute> getRoutes() {
        Cursor routeCursor = database.query("route_names", null, null, null,
                null, null, null);
        List<SimpleRoute> routes = readRoutes(routeCursor);
        routeCursor.close();
        Collections.sort(routes);
        return routes;
    }

    /**
     * Grouping by headsign and direction yields one choice per pair, built from columns 5, 4 and
     * 3. Choices with the same column-4 value are merged into the first one seen by appending the
     * later headsigns, then sorted. For example A and B at 0 and C at 1 give two choices: 0 with A
     * plus B, and 1 with C.
     */
    public List<DirectionChooserModel> getDirections(String routeCode) {
        List<DirectionChooserModel> choices = new ArrayList<>();
        SimpleRoute route = getRoute(routeCode);

        String selectClause = "route_num=?";
        Cursor stopCursor = database.query("routes", null, selectClause,
                new String[]{String.valueOf(routeCode)}, "trip_headsign,direction_id", null, null);

        stopCursor.moveToFirst();
        for (int i = 0; i < stopCursor.getCount(); i++) {
            int order = stopCursor.getInt(4);
            String headsign = stopCursor.getString(5);
            String sign = stopCursor.getString(3);

            choices.add(new DirectionChooserModel(headsign, order, sign, route));
            stopCursor.moveToNext();
        }
        Map<Integer, DirectionChooserModel> choiceMap = new HashMap<>();

        for (DirectionChooserModel choice : choices) {
            if (choiceMap.containsKey(choice.getOrder())) {
                choiceMap.get(choice.getOrder()).appendHeadsign(choice.getHeadsign());
            }
            else {
                choiceMap.put(choice.getOrder(), choice);
            }
        }

        stopCursor.close();


        List<DirectionChooserModel> finalChoices = new ArrayList<>(choiceMap.values());
        Collections.sort(finalChoices);
        return finalChoices;
    }

    /**
     * Column 0 is used as the route code and column 1 as the long name.
     */
    private List<SimpleRoute> readRoutes(Cursor routeCursor) {
        List<SimpleRoute> routes = new ArrayList<>();

        routeCursor.moveToFirst();
        for (int i = 0; i < routeCursor.getCount(); i++) {
            String routeNum = routeCursor.getString(0);
            String longName = routeCursor.getString(1);
            routes.add(new SimpleRoute(longName, routeNum, agency));
            routeCursor.moveToNext();
        }
        return routes;
    }

    /**
     * Searches a box 0.005 degrees each way around the point, about 556 m north and south. Each
     * stop is paired with its distance in metres and the list is sorted nearest first. Stops
     * outside the box are not returned.
     */
    public List<Pair<SimpleStop, Float>> getNearbyStops(LatLng currentPoint) {
        double latitude = currentPoint.latitude;
        double longitude = currentPoint.longitude;
        List<SimpleStop> nearbyStops = queryStopsInBounds(latitude + .005, latitude - .005, longitude - .005, longitude + .005);

        List<Pair<SimpleStop, Float>> distanceResults = new ArrayList<>();
        for (SimpleStop stop : nearbyStops) {
            float distanceTo = distanceTo(currentPoint, stop);
            distanceResults.add(new Pair<>(stop, distanceTo));
        }

        Collections.sort(distanceResults, new DistanceComparator());

        return distanceResults;
    }

    /**
     * Arguments run north, south, west, east, matching getNearbyStops. The bounds are strict and
     * concatenated into the selection. The result is capped at 100 rows, unordered, before
     * readStopsByIds reloads each stop by its column-0 id.
     */
    public List<SimpleStop> queryStopsInBounds(final double northeastLat, final double southwestLat,
                                    final double southwestLng, final double northeastLng) {
        String selection = "latitude < " + northeastLat + " AND "
                + "latitude > " + southwestLat + " AND "
                + "longitude > " + southwestLng + " AND "
                + "longitude < " + northeastLng;
        Cursor cursor = database.query("stops",
                null, selection, null, null, null, null, "100");

        List<SimpleStop> stops = readStopsByIds(cursor);
        cursor.close();
        return stops;
    }



    /**
     * Sorts pairs by distance, smallest first.
     */
    private class DistanceComparator implements Comparator<Pair<SimpleStop, Float>> {

        @Override
        public int compare(Pair<SimpleStop, Float> stop, Pair<SimpleStop, Float> other) {
            return compareDistance(stop, other);
        }

        public int compareDistance(Pair<SimpleStop, Float> stop, Pair<SimpleStop, Float> other) {
            return stop.second.compareTo(other.second);
        }
    }

    private float distanceTo(LatLng currentPoint, SimpleStop stop) {
        Location locationA = new Location("point A");
        locationA.setLatitude(currentPoint.latitude);
        locationA.setLongitude(currentPoint.longitude);

        Location locationB = new Location("point B");
        locationB.setLatitude(stop.getLatitude());
        locationB.setLongitude(stop.getLongitude());

        return locationA.distanceTo(locationB);
    }

    /**
     * Columns 0 to 3 are read as code, name, latitude and longitude. The coordinates are read as
     * floats and so keep only float precision.
     */
    private SimpleStop readStop(Cursor stopCursor, List<SimpleRoute> stopRoutes) {
        String stopCode = stopCursor.getString(0);
        String stopName = stopCursor.getString(1);
        float latitude = stopCursor.getFloat(2);
        float longitude = stopCursor.getFloat(3);
        return new SimpleStop(stopCode, stopName, latitude, longitude, agency, stopRoutes);
    }

    /**
     * Runs one extra routes query for each row before the stop is built.
     */
    private List<SimpleStop> readStops(Cursor stopCursor) {
        List<SimpleStop> stops = new ArrayList<>();
        stopCursor.moveToFirst();
        for (int i = 0; i < stopCursor.getCount(); i++) {
            String stopId = stopCursor.getString(0);
            List<SimpleRoute> stopRoutes = getRoutesForStop(stopId);
            SimpleStop stop = readStop(stopCursor, stopRoutes);
            if (stop == null)
                Logger.d("null stop!");
            stops.add(stop);
            stopCursor.moveToNext();
        }
        return stops;
    }

    /**
     * Loads each row's column-0 id through getStop and drops ids that resolve to nothing, so every
     * stop costs several queries.
     */
    private List<SimpleStop> readStopsByIds(Cursor stopIdCursor) {
        List<SimpleStop> stops = new ArrayList<>();

        stopIdCursor.moveToFirst();
        for (int i = 0; i < stopIdCursor.getCount(); i++) {
            String stopId = stopIdCursor.getString(0);
            SimpleStop stop = getStop(stopId);
            if (stop != null) {
                stops.add(stop);
            }
            stopIdCursor.moveToNext();
        }
        return stops;
    }

    /**
     * Grouping by route_num gives one row per route. With no rows, a legacy-mapped id is tried
     * instead; with no mapping either, the result is an empty list. Column 1 is taken as the route
     * code and resolved through getRoute.
     */
    public List<SimpleRoute> getRoutesForStop(String stopId) {
        String query = "stop_id =?";

        Cursor routeIdCursor = database.query("routes", null, query,
                new String[]{String.valueOf(stopId)}, "route_num", null, null);

        if (routeIdCursor.getCount() == 0) {
            String mappedStopId = getLegacyStopId(stopId);
            if (mappedStopId != null) {
                routeIdCursor.close();
                return getRoutesForStop(mappedStopId);
            }
        }

        routeIdCursor.moveToFirst();
        List<SimpleRoute> routes = new ArrayList<>();
        for (int i = 0; i < routeIdCursor.getCount(); i++) {
            String routeCode = routeIdCursor.getString(1);
            SimpleRoute route = getRoute(routeCode);
            if (route != null) {
                routes.add(route);
            }
            routeIdCursor.moveToNext();
        }
        routeIdCursor.close();

        return routes;
    }


    public void close() {
        database.close();
    }

    /**
     * Opens read-only the file named by AgencyDownloader for the agency's code and version inside
     * the app files directory. On failure it prints the stack trace and returns null.
     */
    private SQLiteDatabase openDatabase(Agency agency) {
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(context.getFilesDir() + "/"
                            + AgencyDownloader.databaseFileName(agency.getCode(), agency.getVersion()),
                    null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

}
