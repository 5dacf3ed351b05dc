/*
 * Opens the database that records which agency database files are on disk, creating its single
 * table on first use.
 */
package com.meltalin.common.agency;

import android.content.Context;

import com.squareup.sqlbrite3.BriteDatabase;

public class InstalledAgencyDatabase {
  public static BriteDatabase createInstalledAgencyDatabase(Context context) {
    com.squareup.sqlbrite3.SqlBrite sqlBrite = new com.squareup.sqlbrite3.SqlBrite.Builder().build();
    androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration configuration = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context)
        .name("installed_agency_database.db")
        .callback(new androidx.sqlite.db.SupportSQLiteOpenHelper.Callback(1) {
          @Override
          public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            // One row per code and version; the UNIQUE constraint rejects a second row for the
            // same pair.
            db.execSQL("CREATE TABLE installed_agency (\n    code TEXT,\n    version TEXT,\n    UNIQUE (code,version)\n)");
          }

          // Schema version 1, with no upgrade steps.
          @Override
          public void onUpgrade(androidx.sqlite.db.SupportSQLiteDatabase db, int oldVersion, int newVersion) {}
        })
        .build();
    androidx.sqlite.db.SupportSQLiteOpenHelper helper = new androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory().create(configuration);
    // Each call makes a new helper and a new wrapper, so AgencyDownloader and InstalledAgencyStore
    // each hold their own.
    return sqlBrite.wrapDatabaseHelper(helper, io.reactivex.schedulers.Schedulers.io());
  }
}
