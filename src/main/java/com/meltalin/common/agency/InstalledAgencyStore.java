package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.squareup.b.a.b_2;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.d_2;

import java.util.ArrayList;
import java.util.List;

public class InstalledAgencyStore {
  private final BriteDatabase database;

  public InstalledAgencyStore(Context context) {
    this.database = InstalledAgencyDatabase.createInstalledAgencyDatabase(context);
  }

  public d_2<List<InstalledAgency>> observeInstalledAgencies() {
    b_2 query = InstalledAgency.FACTORY.selectAll();
    return database.a(query.b(), query)
        .b(io.reactivex.e.a_2.a())
        .a(io.reactivex.a.b.a_2.a())
        .b(this::toInstalledAgencyList);
  }

  public List<InstalledAgency> getInstalledAgencies() {
    b_2 query = InstalledAgency.FACTORY.selectAll();
    com.squareup.sqlbrite3.b_2.c c = database.a(query.b(), query).d();
    return toInstalledAgencyList(c);
  }

  private List<InstalledAgency> toInstalledAgencyList(com.squareup.sqlbrite3.b_2.c c) {
    List<InstalledAgency> installedAgencies = new ArrayList<>();
    Cursor cursor = c.a();
    while (cursor.moveToNext()) {
      installedAgencies.add(InstalledAgency.MAPPER.b(cursor));
    }

    Log.e("results!", String.format("got %d installed agencies from disk", cursor.getCount()));

    return installedAgencies;
  }
}
