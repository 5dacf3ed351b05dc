package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.meltalin.db.SelectedAgencyRow;
import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves and reads back the agencies the user has installed, one row per save.
 */
public class InstalledAgencyStore {
    private final BriteDatabase database;

    public InstalledAgencyStore(Context context) {
        database = AgencyDatabaseFactory.createAgencyDatabase(context);
    }

    /**
     * Emits the saved agencies as a list, read through the generated selectAll query.
     */
    public Observable<List<SelectedAgency>> loadInstalledAgencies() {
        com.squareup.b.a.b_2 query = SelectedAgency.FACTORY.selectAll();
        return database.createQuery(query.b(), query)
                .b(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .b(InstalledAgencyStore::readAgencies);
    }


    /**
     * Maps every row the cursor returns. An empty table gives an empty list. The row count is
     * logged at error level.
     */
    private static List readAgencies(SqlBrite.Query result) {
        List agencies = new ArrayList();
        Cursor cursor = result.run();
        while (cursor.moveToNext()) {
            agencies.add(SelectedAgency.MAPPER.map(cursor));
        }
        Log.e("results!", String.format("got %d installed agencies from disk", cursor.getCount()));
        return agencies;
    }

    /**
     * Stores the agency's code and version stamped with the current time. A failure on close is
     * only printed.
     */
    public void saveAgency(Agency agency) {
        SelectedAgencyRow.SelectedAgencyInsert insert = new SelectedAgencyRow.SelectedAgencyInsert(database.b());
        insert.bind(agency.getCode(), agency.getVersion(), System.currentTimeMillis());
        insert.executeInsert();
        try {
            insert.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


}
