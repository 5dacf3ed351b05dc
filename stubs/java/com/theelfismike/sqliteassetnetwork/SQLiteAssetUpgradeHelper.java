// Stands in for com.theelfismike.sqliteassetnetwork.SQLiteAssetUpgradeHelper (not served by any
// registry): the served SQLiteAssetHelper installs the named database from assets/databases on the
// first open; later opens leave the version alone, since the subclass runs its own upgrades.
package com.theelfismike.sqliteassetnetwork;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;

public class SQLiteAssetUpgradeHelper extends SQLiteAssetHelper {
    private final String path;
    private final SQLiteDatabase.CursorFactory factory;
    private SQLiteDatabase database;

    public SQLiteAssetUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 1);
        this.path = context.getApplicationInfo().dataDir + "/databases/" + name;
        this.factory = factory;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null || !database.isOpen()) {
            database = new File(path).exists()
                    ? SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.OPEN_READWRITE)
                    : super.getWritableDatabase();
        }
        return database;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
