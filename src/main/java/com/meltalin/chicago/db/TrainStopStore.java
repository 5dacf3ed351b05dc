/*
 * Loads train stops from a read-only SQLite file in the app's files directory and turns each row
 * into a CTATrainStopModel. The file name comes from AgencyDownloader, using the code and version
 * of the fixed train agency. stopsOnRoute selects rows whose column named after the route label is
 * positive, and stopByMapId selects rows by map id. Both open the database through openDatabase
 * and pass their cursor to readStops, which reads columns by fixed position. The open database is
 * shared between calls only through a weak reference.
 */
package com.meltalin.chicago.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltalin.chicago.model.CTARoute;
import com.meltalin.chicago.model.CTATrainStopModel;
import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDownloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles data access to a SQLite database containing train stop information.
 */
public class TrainStopStore {

    /**
     * Application context taken in the constructor, used only to locate the files directory that
     * holds the database.
     */
    Context context;
    /**
     * Weakly held open database; once it has been reclaimed, the next openDatabase call opens the
     * file again.
     */
    WeakReference<SQLiteDatabase> databaseRef;

    public TrainStopStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads every row from the first, by column position rather than name, so the table's column
     * order must match these indices. An empty cursor yields an empty list. Columns 7 to 16 become
     * booleans that are true for any positive value. The cursor is left open for the caller to
     * close.
     */
    private static ArrayList<CTATrainStopModel> readStops(Cursor cursor, int colorIndex) {
        ArrayList<CTATrainStopModel> stops = new ArrayList<>();

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            CTATrainStopModel stop = new CTATrainStopModel(
                    cursor.getString(6),
                    cursor.getString(5),
                    cursor.getFloat(3),
                    cursor.getFloat(4),
                    cursor.getInt(7) > 0,
                    cursor.getInt(8) > 0,
                    cursor.getInt(9) > 0,
                    cursor.getInt(10) > 0,
                    cursor.getInt(11) > 0,
                    cursor.getInt(12) > 0,
                    cursor.getInt(13) > 0,
                    cursor.getInt(14) > 0,
                    cursor.getInt(15) > 0,
                    cursor.getInt(16) > 0,
                    cursor.getInt(colorIndex)
            );

            stops.add(stop);
            cursor.moveToNext();
        }
        return stops;
    }

    // Maps a line name to the cursor column read for that line, or -1 for an unknown line.
    private static int colorIndex(String trainLine) {
        ArrayList<String> lineStrings = new ArrayList<>();
        lineStrings.add("RED");
        lineStrings.add("BLUE");
        lineStrings.add("GREEN");
        lineStrings.add("BROWN");
        lineStrings.add("PURPLE");
        lineStrings.add("PURPLE_EXPRESS");
        lineStrings.add("YELLOW");
        lineStrings.add("PINK");
        lineStrings.add("ORANGE");

        for (int i = 0; i < lineStrings.size(); i++) {
            if (lineStrings.get(i).equals(trainLine)) {
                // Positions start at 8, so RED gives 8, BLUE gives 9 and ORANGE gives 16; matching
                // is exact and case-sensitive.
                return i + 8;
            }
        }

        return -1;
    }

    private static Agency defaultAgency() {
        return Agency.CTA_TRAIN;
    }

    public ArrayList<CTATrainStopModel> stopsOnRoute(CTARoute route) {
        SQLiteDatabase database = openDatabase();
        // For the label RED this builds the filter RED> 0 and a colorIndex of 8.
        String whereCondition = route.getLabel() + "> 0";
        int colorIndex = colorIndex(route.getLabel());

        Cursor tableCursor = database.rawQuery("select name from sqlite_master where type = 'table'", null);
        tableCursor.moveToFirst();
        for (int i = 0; i < tableCursor.getCount(); i++) {
            tableCursor.moveToNext();
        }

        Cursor cursor = database.query("train_stops", null, whereCondition,
                null, null, null, null);

        ArrayList<CTATrainStopModel> stops = readStops(cursor, colorIndex);

        cursor.close();
        tableCursor.close();

        return stops;
    }

    public CTATrainStopModel stopByMapId(String mapId) {
        SQLiteDatabase database = openDatabase();
        String where = "map_id == ?";
        Cursor cursor = database.query("train_stops", null, where, new String[]{mapId.trim()},
                null, null, null);
        // Passes 0 as the colour position, so the last constructor value is read from the first
        // column. Gives null when no stop has this map id. When several match, only the first is
        // returned.
        ArrayList<CTATrainStopModel> stops = readStops(cursor, 0);
        cursor.close();

        return stops.isEmpty() ? null : stops.get(0);
    }

    /**
     * Returns null when opening fails; the exception is only printed.
     */
    private SQLiteDatabase openDatabase() {
        if (databaseRef != null && databaseRef.get() != null) {
            return databaseRef.get();
        }

        try {
            Agency agency = defaultAgency();
            String dbPath = context.getFilesDir() + "/" + AgencyDownloader.databaseFileName(agency.getCode(), agency.getVersion());
            databaseRef = new WeakReference<>(SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY));
            return databaseRef.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
