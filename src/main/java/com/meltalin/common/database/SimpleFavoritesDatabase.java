/*
 * Stores the user's favourite stops in a local table and rebuilds them as stop and route objects.
 * A row holds a stop id, a nickname, a route code, an order and an agency code. On reading, the
 * agency decides the stop source: the subway stop database, the train stop store, or that agency's
 * transit database. Each public method opens the database, does its work and closes it again.
 */
package com.meltalin.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltalin.chicago.db.TrainStopStore;
import com.meltalin.chicago.model.CTARoute;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.compare.EmptyChecks;
import com.meltalin.common.model.simple.SimpleFavorite;
import com.meltalin.common.model.simple.SimpleRoute;
import com.meltalin.common.model.simple.SimpleStop;
import com.meltalin.nyc.data.StopDatabase;
import com.starboardland.cta.R;
import com.theelfismike.sqliteassetnetwork.SQLiteAssetUpgradeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleFavoritesDatabase extends SQLiteAssetUpgradeHelper {
    private final Context context;

    public SimpleFavoritesDatabase(Context context) {
        super(context, "simple_favorites.db", (SQLiteDatabase.CursorFactory)null);
        this.context = context;

        String agencyCode = context.getString(R.string.agencyCode);
        SQLiteDatabase db = getWritableDatabase();

        // Schemas below version 2 lack the agency column. Adding it with this app's agency code as
        // the default gives every existing favourite that agency, and setting the version to 2
        // stops the step from running again.
        int oldVersion = db.getVersion();
        if (oldVersion < 2) {
            String format = "ALTER TABLE %s ADD COLUMN %s STRING DEFAULT %s;";
            String query = String.format(format, "simple_favorites", "agency_code", agencyCode);
            db.execSQL(query);
            db.setVersion(2);
        }
    }

    public void addFavorite(SimpleStop stop, SimpleRoute route, String nickname) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("stop_id", stop.getStopId());
        values.put("nickname", nickname);
        values.put("route_code", route.getCode());
        values.put("agency_code", route.getAgency().getCode());
        // The order is computed on the same connection just before the insert, so a new favourite
        // sorts last.
        values.put("favorite_order", nextFavoriteOrder(db));

        db.insert("simple_favorites", null, values);
        db.close();
    }

    public List<SimpleFavorite> getFavorites() {
        SQLiteDatabase db = getReadableDatabase();

        // Sorted by favorite_order in SQL; readFavorites sorts again after it drops rows.
        Cursor cursor = db.query("simple_favorites", null, null, null, null, null, "favorite_order");
        List<SimpleFavorite> favorites = readFavorites(cursor);
        cursor.close();

        db.close();

        return favorites;
    }

    /**
     * Stores each favourite's list position as its order, so the given list becomes 0, 1, 2 and so
     * on. Rows are matched by stop id, so every row with that stop id gets the same order.
     */
    public void updateFavoriteOrder(List<SimpleFavorite> favorites) {
        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < favorites.size(); i++) {
            String whereClause = "stop_id == ?";
            String[] whereArgs = {String.valueOf(favorites.get(i).getStop().getStopId())};
            ContentValues values = new ContentValues();
            values.put("favorite_order", i);

            db.update("simple_favorites", values, whereClause, whereArgs);
        }
        db.close();
    }

    /**
     * Deletes every row with this stop id, whatever its route or agency.
     */
    public void removeFavorite(String stopId) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "stop_id == ?";
        db.delete("simple_favorites", whereClause, new String[]{String.valueOf(stopId)});
        db.close();
    }

    /**
     * Columns are read by index: 0 stop id, 1 nickname, 2 route code, 3 order, 4 agency code. Each
     * branch that skips a row calls moveToNext itself before continue; without that, the next pass
     * would read the same row again.
     */
    private List<SimpleFavorite> readFavorites(Cursor results) {
        List<SimpleFavorite> favoriteStops = new ArrayList<>();
        // One agency lookup for the whole read and one transit database per agency, closed once
        // every row is read.
        AgencyLookup agencyLookup = new AgencyLookup(this.context);
        Map<String, TransitDatabase> transitDatabases = new HashMap<>();
        results.moveToFirst();

        for (int i = 0; i < results.getCount(); i++) {

            SimpleStop stop;
            SimpleRoute route;

            String agencyCode = results.getString(4);
            Agency agency = agencyLookup.getAgency(agencyCode);
            // A row of an unknown agency is skipped but stays in the table.
            if (agency == null) {
                results.moveToNext();
                continue;
            }
            // An agency's database is opened only for its first row, and later rows of that agency
            // reuse it.
            TransitDatabase transitDatabase = transitDatabases.computeIfAbsent(agencyCode, code -> new TransitDatabase(this.context, agency));

            // Subway stops come from the separate stop database, but routes still come from the
            // agency's transit database.
            if (Agency.MTA_SUBWAY.getCode().equals(agency.getCode())) {
                StopDatabase stopDatabase = new StopDatabase(this.context);
                stop = stopDatabase.getStop(results.getString(0));
                route = transitDatabase.getRoute(results.getString(2));
            }
            else if (Agency.CTA_TRAIN.getCode().equals(agency.getCode())) {
                TrainStopStore trainStopStore = new TrainStopStore(this.context);
                stop = trainStopStore.stopByMapId(results.getString(0));
                if (stop == null) {
                    removeFavorite(results.getString(0));
                    results.moveToNext();
                    continue;
                }
                CTARoute ctaRoute = CTARoute.fromCode(results.getString(2));
                if (ctaRoute != null) {
                    route = ctaRoute.toSimpleRoute(context);
                }
                else {
                    if (stop.getRoutes().isEmpty()) {
                        removeFavorite(results.getString(0));
                        results.moveToNext();
                        continue;
                    }
                    route = stop.getRoutes().get(0);
                }
            }
            else {
                // For other agencies a missing stop is skipped but kept in the table, unlike the
                // train case. The route may be null, because only the stop is checked.
                stop = transitDatabase.getStop(results.getString(0));
                route = transitDatabase.getRoute(results.getString(2));
            }

            if (stop == null) {
                results.moveToNext();
                continue;
            }

            String nickname = results.getString(1);
            int order = results.getInt(3);
            favoriteStops.add(new SimpleFavorite(stop, route, nickname, order));
            results.moveToNext();
        }
        // The lookups are closed only after the loop, since any row may still need them.
        agencyLookup.close();
        for (TransitDatabase transitDatabase : transitDatabases.values()) {
            transitDatabase.close();
        }
        // Sorts by SimpleFavorite's natural order.
        if (!EmptyChecks.isEmpty(favoriteStops)) {
            Collections.sort(favoriteStops);
        }
        return favoriteStops;
    }

    /**
     * Reads the row with the largest favorite_order (column 3) and returns that value plus one, or
     * 0 for an empty table. With orders 0, 1 and 4 the result is 5, so gaps left by removals stay.
     */
    private int nextFavoriteOrder(SQLiteDatabase db) {
        Cursor orderCursor = db.query("simple_favorites", null, null, null, null,
                null, "favorite_order DESC");
        orderCursor.moveToFirst();
        int nextOrder = orderCursor.getCount() > 0 ? orderCursor.getInt(3) + 1  : 0;
        orderCursor.close();
        return nextOrder;
    }

}
