/*
 * Looks up agency rows by code in the agency database. Each instance opens that database once and
 * releases it in close(). Each lookup runs its SqlDelight query synchronously.
 */
package com.meltalin.common.database;

import android.content.Context;
import android.database.Cursor;

import com.meltalin.common.agency.Agency;
import com.meltalin.common.agency.AgencyDatabase;
import com.squareup.sqlbrite3.BriteDatabase;

class AgencyLookup {
    private final BriteDatabase database;

    AgencyLookup(Context context) {
        database = AgencyDatabase.createAgencyDatabase(context);
    }

    public Agency getAgency(String code) {
        com.squareup.sqldelight.SqlDelightQuery query = Agency.FACTORY.byCode(code);
        // blockingFirst blocks the calling thread until the reactive query emits its first result,
        // which is then run to get a cursor.
        Cursor cursor = database.createQuery(query.getTables(), query).blockingFirst().run();
        if (null != cursor) {
            // Only the first matching row is mapped; a code with no row gives null.
            Agency agency = cursor.moveToNext() ? Agency.MAPPER.map(cursor) : null;
            cursor.close();
            return agency;
        }
        return null;
    }

    void close() {
        database.close();
    }
}
