/*
 * Answers stop, route, borough and transfer questions with raw SQL against one read-only database,
 * which openDatabase opens on first use and then reuses. getStop is the building block: other
 * queries select stop ids and call it for each row, and it in turn runs getRoutesForStop, so every
 * stop costs two queries. getStop and getBoro return null when nothing matches, and
 * getStopsForRoute and getTransfers skip such stops.
 */
package com.meltalin.nyc.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDownloader;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.common.model.simple.StopPair;
import com.meltalin.nyc.model.NYCBoro;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subway's stops, their routes, boroughs and transfers, read from the downloaded MTA_SUBWAY
 * database file (tables stops, routes, route_names, boroughs and transfers).
 */
public class StopDatabase {

    /**
     * Kept as the application context, so holding this object does not keep an activity alive.
     */
    private final Context context;
    /**
     * Null until the first query opens it, then shared by every method.
     */
    private SQLiteDatabase database;

    public StopDatabase(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null when no stop has this id.
     */
    public SimpleStop getStop(String stopId) {
        // The id is bound as an argument rather than pasted into the SQL text.
        Cursor cursor = openDatabase().rawQuery(
                "SELECT stop_id, stop_name, latitude, longitude FROM stops WHERE stop_id = ?", new String[]{stopId});
        SimpleStop stop = null;
        if (cursor.moveToFirst()) {
            // Columns are read by their position in the select (0 id, 1 name, 2 latitude, 3
            // longitude), and the stop's routes come from a second query.
            stop = new SimpleStop(cursor.getString(0), cursor.getString(1), cursor.getFloat(2), cursor.getFloat(3),
                    Agency.MTA_SUBWAY, getRoutesForStop(stopId));
        }
        cursor.close();
        return stop;
    }

    // The route's stops in line order, the order of its direction 0 trip.
    public ArrayList<SimpleStop> getStopsForRoute(SimpleRoute route) {
        // A stop visited more than once in the direction 0 trip appears once, placed by its first
        // visit, so sequences 3 and 9 place it at 3; direction 1 rows are not read.
        Cursor cursor = openDatabase().rawQuery(
                "SELECT stop_id FROM routes WHERE route_num = ? AND direction_id = 0 GROUP BY stop_id ORDER BY MIN(stop_sequence)",
                new String[]{route.getCode()});
        ArrayList<SimpleStop> stops = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each row costs a getStop call, and getStop runs its own route query.
            SimpleStop stop = getStop(cursor.getString(0));
            if (stop != null) {
                stops.add(stop);
            }
        }
        cursor.close();
        return stops;
    }

    // Keyed by stop id. A stop without a borough row is left out.
    public Map<String, NYCBoro> getBoroughsByStop(List<SimpleStop> stops) {
        Map<String, NYCBoro> boroughs = new HashMap<>();
        for (SimpleStop stop : stops) {
            NYCBoro boro = getBoro(stop.getStopId());
            if (boro != null) {
                boroughs.put(stop.getStopId(), boro);
            }
        }
        return boroughs;
    }

    /**
     * Returns null when the stop has no borough.
     */
    public NYCBoro getBoro(String stopId) {
        Cursor cursor = openDatabase().rawQuery("SELECT borough FROM boroughs WHERE stop_id = ?", new String[]{stopId});
        // Only the first row is read, and its label is turned into an NYCBoro by fromLabel.
        NYCBoro boro = cursor.moveToFirst() ? NYCBoro.fromLabel(cursor.getString(0)) : null;
        cursor.close();
        return boro;
    }

    // The stops reached on foot from this one, each paired with this stop as origin.
    public List<StopPair> getTransfers(String stopId) {
        // Looked up once before the loop; if the origin is unknown, every pair is skipped and the
        // list comes back empty.
        SimpleStop origin = getStop(stopId);
        Cursor cursor = openDatabase().rawQuery(
                "SELECT to_stop_id FROM transfers WHERE from_stop_id = ? ORDER BY to_stop_id", new String[]{stopId});
        List<StopPair> transfers = new ArrayList<>();
        while (cursor.moveToNext()) {
            SimpleStop destination = getStop(cursor.getString(0));
            if (origin != null && destination != null) {
                // transfers.size() before the add is the pair's index in the list, so skipped
                // destinations leave no gaps: kept stops X and Y get 0 and 1.
                transfers.add(new StopPair(origin, destination, transfers.size()));
            }
        }
        cursor.close();
        return transfers;
    }

    // One grey line per transfer, each pair of stops drawn once.
    public List<PolylineOptions> getTransferPolylines() {
        // Ids compare as text, and the from-less-than-to test keeps the one row of a transfer
        // listed both ways, so A-B and B-A draw a single line.
        Cursor cursor = openDatabase().rawQuery("SELECT a.latitude, a.longitude, b.latitude, b.longitude FROM transfers t "
                + "JOIN stops a ON a.stop_id = t.from_stop_id JOIN stops b ON b.stop_id = t.to_stop_id "
                + "WHERE t.from_stop_id < t.to_stop_id", null);
        List<PolylineOptions> lines = new ArrayList<>();
        while (cursor.moveToNext()) {
            lines.add(new PolylineOptions()
                    .add(new LatLng(cursor.getDouble(0), cursor.getDouble(1)))
                    .add(new LatLng(cursor.getDouble(2), cursor.getDouble(3)))
                    .color(Color.GRAY));
        }
        cursor.close();
        return lines;
    }

    public List<SimpleStop> getStopsInBounds(LatLngBounds bounds) {
        // The box runs from southwest to northeast, and BETWEEN includes both edges.
        Cursor cursor = openDatabase().rawQuery(
                "SELECT stop_id FROM stops WHERE latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?",
                new String[]{String.valueOf(bounds.southwest.latitude), String.valueOf(bounds.northeast.latitude),
                        String.valueOf(bounds.southwest.longitude), String.valueOf(bounds.northeast.longitude)});
        List<SimpleStop> stops = new ArrayList<>();
        while (cursor.moveToNext()) {
            stops.add(getStop(cursor.getString(0)));
        }
        cursor.close();
        return stops;
    }

    // One route per route_num serving the stop, named from route_names.
    private List<SimpleRoute> getRoutesForStop(String stopId) {
        // The inner join drops a route_num that has no route_names row, and GROUP BY folds the
        // route's many rows for this stop into one.
        Cursor cursor = openDatabase().rawQuery("SELECT r.route_num, n.route_long_name FROM routes r "
                + "JOIN route_names n ON n.route_num = r.route_num WHERE r.stop_id = ? GROUP BY r.route_num ORDER BY r.route_num",
                new String[]{stopId});
        List<SimpleRoute> routes = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The constructor takes the long name first and the route number second, the reverse
            // of the select order.
            routes.add(new SimpleRoute(cursor.getString(1), cursor.getString(0), Agency.MTA_SUBWAY));
        }
        cursor.close();
        return routes;
    }

    private SQLiteDatabase openDatabase() {
        // Opened once per instance, read-only, from the file named by the MTA_SUBWAY agency's code and version.
        if (database == null) {
            Agency agency = Agency.MTA_SUBWAY;
            // SQLiteDatabase.openDatabase throws if no file exists at this path.
            String dbPath = context.getFilesDir() + "/" + AgencyDownloader.databaseFileName(agency.getCode(), agency.getVersion());
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }
}
