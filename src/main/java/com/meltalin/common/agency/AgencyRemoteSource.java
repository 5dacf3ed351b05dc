package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.meltalin.db.AgencyRow;
import com.meltalin.db.CityRow;
import com.squareup.b.a.b_2;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgencyRemoteSource {

  private final BriteDatabase database;

  private final Context context;

  public AgencyRemoteSource(Context context) {
    this.context = context;
    this.database = AgencyDatabase.createAgencyDatabase(context);
  }

  public d_2<List<Agency>> fetchAgencies() {
    b.l retrofit = new b.l.a_2()
        .a("http://api.transit-data.example")
        .a(b.a.a.a_2.a())
        .a(com.jakewharton.retrofit2.adapter.rxjava2.f.a())
        .a();

    AgencyService.AgencyApi service = retrofit.a(AgencyService.AgencyApi.class);
    return service.fetchAgencies()
        .b(io.reactivex.e.a_2.a())
        .a(io.reactivex.e.a_2.a())
        .a(new io.reactivex.b.f<AgencyResponse, d_2<List<Agency>>>() {
             // Stores or updates every agency and city of the response, then reloads the agencies from disk
             @Override
             public d_2<List<Agency>> apply(AgencyResponse response) {
               for (AgencyResponse.CityGroup cityGroup : response.getCities()){
                 for (AgencyResponse.AgencyEntry agency : cityGroup.getAgencies()) {
                   try {
                     b_2 selectAgency = Agency.FACTORY.byCode(agency.getCode());
                     Cursor cursor = database.a().a(selectAgency);
                     if (cursor.getCount() == 0) {
                       saveAgency(agency);
                     } else {
                       AgencyRow.AgencyUpdate update = new AgencyRow.AgencyUpdate(database.b());
                       update.bind(agency.getDisplayName(),agency.getVersion(), agency.getCode());
                       update.a();
                     }
                     cursor.close();
                   } catch (SQLiteConstraintException e) {
                     Log.e(getClass().getSimpleName(), "Error adding agency to database", e);
                   }
                 }

                 b_2 selectCity = City.FACTORY.byCode(cityGroup.getCode());
                 Cursor cursor = database.a().a(selectCity);
                 if (cursor.getCount() == 0) {
                   saveCity(cityGroup);
                 } else {
                   CityRow.CityUpdate update = new CityRow.CityUpdate(database.b());
                   update.bind(cityGroup.getCode(), cityGroup.getDisplayName());
                   update.a();
                 }
                 cursor.close();
               }

               Log.e("results!", "got data, going to return what we found from the network");

               return loadStoredAgencies();
             }
           }
        );
  }
  
  public void saveCity(AgencyResponse.CityGroup cityGroup) {
    b_2 selectCity = City.FACTORY.byCode(cityGroup.getCode());
    Cursor cursor = database.a().a(selectCity);
    if (cursor.getCount() == 0) {
      CityRow.CityInsert insert = new CityRow.CityInsert(database.b());
      insert.bind(cityGroup.getCode(), cityGroup.getDisplayName());
      insert.b();
      try {
        insert.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void saveAgency(AgencyResponse.AgencyEntry agency) {
    b_2 selectAgency = Agency.FACTORY.byCodeAndVersion(agency.getCode(), agency.getVersion());
    Cursor cursor = database.a().a(selectAgency);
    if (cursor.getCount() == 0) {
      AgencyRow.AgencyInsert insert = new AgencyRow.AgencyInsert(database.b());
      insert.bind(agency.getCode(), agency.getCityCode(), agency.getDisplayName(), agency.getVersion());
      insert.a();
      try {
        insert.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public d_2<List<Agency>> loadStoredAgencies() {
    b_2 query = Agency.FACTORY.selectAll();
    return AgencyDatabase.createAgencyDatabase(context)
        .a("agency", query)
        .b(io.reactivex.e.a_2.a())
        .a(io.reactivex.a.b.a_2.a())
        .b(AgencyRemoteSource::toAgencyList);
  }

  private static List toAgencyList(com.squareup.sqlbrite3.b_2.c c) {
    List<Agency> agencies = new ArrayList<>();
    Cursor cursor = c.a();
    while (cursor.moveToNext()) {
      agencies.add(Agency.MAPPER.b(cursor));
    }

    Log.e("results!", String.format("got %d results from disk", cursor.getCount()));

    return agencies;
  }
}
