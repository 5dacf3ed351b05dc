/*
 * Opens the selected-agency database through the framework SQLite helper and wraps it in a
 * SQLBrite database whose query notifications run on the IO scheduler. Each call builds a new
 * SqlBrite and a new helper over the same file. Rows are unique on the whole (code, version,
 * updated_millis) triple, so inserting an identical triple again fails the constraint.
 */
package com.meltalin.common.agency;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.schedulers.Schedulers;

/**
 * Builds the SQLBrite-wrapped database that records which agency the user selected.
 */
class AgencyDatabaseFactory {
    public static BriteDatabase createSelectedAgencyDatabase(Context context) {
        SqlBrite sqlBrite = new SqlBrite.Builder().build();

        // Schema version 1: onCreate builds the table only when the file is new, and onUpgrade
        // changes nothing.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration
                .builder(context)
                .name("selected_agency_database.db")
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE selected_agency (\n    code TEXT,\n    version TEXT,\n    updated_millis INTEGER,\n    UNIQUE (code,version,updated_millis)\n)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {

                    }
                }).build();

        SupportSQLiteOpenHelper openHelper = new FrameworkSQLiteOpenHelperFactory().create(config);

        return sqlBrite.wrapDatabaseHelper(openHelper, Schedulers.io());
    }
}
