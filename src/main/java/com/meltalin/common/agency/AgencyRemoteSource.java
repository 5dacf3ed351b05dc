/*
 * Syncs the agency catalog from the API into the local agency database, then serves the stored
 * rows. fetchAgencies walks each city group of the response. Each agency is inserted when its code
 * is unknown and updated otherwise, and the city is then inserted or updated the same way. After
 * the sync the observable switches to loadStoredAgencies, which reads the whole agency table back
 * and emits it on the main thread.
 */
package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.meltalin.db.AgencyRow;
import com.meltalin.db.CityRow;
import com.squareup.sqldelight.SqlDelightQuery;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgencyRemoteSource {

  /**
   * Database used for the sync writes; loadStoredAgencies opens its own.
   */
  private final BriteDatabase database;

  private final Context context;

  public AgencyRemoteSource(Context context) {
    this.context = context;
    this.database = AgencyDatabase.createAgencyDatabase(context);
  }

  /**
   * Builds a new Retrofit client on each call from the prefBaseUrl preference. The response is
   * handled on the io scheduler, so all database writes here run off the main thread.
   */
  public Observable<List<Agency>> fetchAgencies() {
    retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
        .baseUrl(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("prefBaseUrl", "http://api.transit-data.example"))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .build();

    AgencyService.AgencyApi service = retrofit.create(AgencyService.AgencyApi.class);
    return service.fetchAgencies()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMap(new io.reactivex.functions.Function<AgencyResponse, Observable<List<Agency>>>() {
             // Stores or updates every agency and city of the response, then reloads the agencies from disk
             @Override
             public Observable<List<Agency>> apply(AgencyResponse response) {
               for (AgencyResponse.CityGroup cityGroup : response.getCities()){
                 for (AgencyResponse.AgencyEntry agency : cityGroup.getAgencies()) {
                   try {
                     // Looks up by code alone: any stored row with this code sends the entry to
                     // the update branch instead of an insert.
                     SqlDelightQuery selectAgency = Agency.FACTORY.byCode(agency.getCode());
                     Cursor cursor = database.getReadableDatabase().query(selectAgency);
                     if (cursor.getCount() == 0) {
                       saveAgency(agency);
                     } else {
                       AgencyRow.AgencyUpdate update = new AgencyRow.AgencyUpdate(database.getWritableDatabase());
                       update.bind(agency.getDisplayName(),agency.getVersion(), agency.getCode());
                       update.execute();
                     }
                     cursor.close();
                   } catch (SQLiteConstraintException e) {
                     Log.e(getClass().getSimpleName(), "Error adding agency to database", e);
                   }
                 }

                 // Cities are synced after their agencies, looked up by code, which is the city
                 // table's primary key.
                 SqlDelightQuery selectCity = City.FACTORY.byCode(cityGroup.getCode());
                 Cursor cursor = database.getReadableDatabase().query(selectCity);
                 if (cursor.getCount() == 0) {
                   saveCity(cityGroup);
                 } else {
                   CityRow.CityUpdate update = new CityRow.CityUpdate(database.getWritableDatabase());
                   update.bind(cityGroup.getDisplayName(), cityGroup.getCode());
                   update.execute();
                 }
                 cursor.close();
               }

               Log.e("results!", "got data, going to return what we found from the network");

               // Whatever the response held, the result is the full agency table, not only the
               // entries just received.
               return loadStoredAgencies();
             }
           }
        );
  }
  
  /**
   * Inserts only when no city with this code exists, so calling it for a known city does nothing.
   */
  public void saveCity(AgencyResponse.CityGroup cityGroup) {
    SqlDelightQuery selectCity = City.FACTORY.byCode(cityGroup.getCode());
    Cursor cursor = database.getReadableDatabase().query(selectCity);
    if (cursor.getCount() == 0) {
      CityRow.CityInsert insert = new CityRow.CityInsert(database.getWritableDatabase());
      insert.bind(cityGroup.getCode(), cityGroup.getDisplayName());
      insert.executeInsert();
      try {
        insert.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    cursor.close();
  }

  /**
   * Checks code and version together. A new version of a known code is added as a separate row,
   * and an existing pair is left alone.
   */
  public void saveAgency(AgencyResponse.AgencyEntry agency) {
    SqlDelightQuery selectAgency = Agency.FACTORY.byCodeAndVersion(agency.getCode(), agency.getVersion());
    Cursor cursor = database.getReadableDatabase().query(selectAgency);
    if (cursor.getCount() == 0) {
      AgencyRow.AgencyInsert insert = new AgencyRow.AgencyInsert(database.getWritableDatabase());
      insert.bind(agency.getCode(), agency.getCityCode(), agency.getDisplayName(), agency.getVersion());
      insert.execute();
      try {
        insert.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    cursor.close();
  }

  /**
   * Opens a new database wrapper and emits the mapped agency table on the main thread; the query
   * is tied to the agency table name.
   */
  public Observable<List<Agency>> loadStoredAgencies() {
    SqlDelightQuery query = Agency.FACTORY.selectAll();
    return AgencyDatabase.createAgencyDatabase(context)
        .createQuery("agency", query)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .map(AgencyRemoteSource::toAgencyList);
  }

  /**
   * Iterates from before the first row, so an empty table gives an empty list. The row count is
   * logged at error level.
   */
  private static List toAgencyList(com.squareup.sqlbrite3.SqlBrite.Query c) {
    List<Agency> agencies = new ArrayList<>();
    Cursor cursor = c.run();
    while (cursor.moveToNext()) {
      agencies.add(Agency.MAPPER.map(cursor));
    }

    Log.e("results!", String.format("got %d results from disk", cursor.getCount()));
    cursor.close();

    return agencies;
  }
}
