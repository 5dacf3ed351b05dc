/*
 * Reads the installed_agency table and keeps the user's agency picks in the selected-agency
 * database. Installed rows can be observed as a stream on the main thread or fetched once with a
 * blocking call, and both go through toInstalledAgencyList. saveAgency appends each pick with a
 * timestamp, and loadSelectedAgencies reads picks back through the selectLatest query.
 */
package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.meltalin.db.SelectedAgencyRow;
import com.squareup.sqldelight.SqlDelightQuery;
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
  /**
   * Installed-agency database; it is a separate handle from the one AgencyDownloader writes
   * through.
   */
  private final BriteDatabase database;

  /**
   * Database of agency picks, of the same kind AgencyRepository reads.
   */
  private final BriteDatabase selectionDatabase;

  public InstalledAgencyStore(Context context) {
    this.database = InstalledAgencyDatabase.createInstalledAgencyDatabase(context);
    this.selectionDatabase = AgencyDatabaseFactory.createSelectedAgencyDatabase(context);
  }

  /**
   * Emits the mapped list again whenever this wrapper reports a change to the query's tables. Rows
   * are read on the io scheduler and delivered on the main thread.
   */
  public Observable<List<InstalledAgency>> observeInstalledAgencies() {
    SqlDelightQuery query = InstalledAgency.FACTORY.selectAll();
    return database.createQuery(query.getTables(), query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(this::toInstalledAgencyList);
  }

  /**
   * Takes the first emission, blocking the calling thread until the query has run once.
   */
  public List<InstalledAgency> getInstalledAgencies() {
    SqlDelightQuery query = InstalledAgency.FACTORY.selectAll();
    SqlBrite.Query result = database.createQuery(query.getTables(), query).blockingFirst();
    return toInstalledAgencyList(result);
  }

  /**
   * An empty table gives an empty list. The row count is logged at error level before the cursor
   * is closed.
   */
  private List<InstalledAgency> toInstalledAgencyList(SqlBrite.Query result) {
    List<InstalledAgency> installedAgencies = new ArrayList<>();
    Cursor cursor = result.run();
    while (cursor.moveToNext()) {
      installedAgencies.add(InstalledAgency.MAPPER.map(cursor));
    }

    Log.e("results!", String.format("got %d installed agencies from disk", cursor.getCount()));
    cursor.close();

    return installedAgencies;
  }

  /**
   * Emits the latest selected agency as a list, read through the generated selectLatest query.
   */
  public Observable<List<SelectedAgency>> loadSelectedAgencies() {
    SqlDelightQuery query = SelectedAgency.FACTORY.selectLatest();
    return selectionDatabase.createQuery(query.getTables(), query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(InstalledAgencyStore::readAgencies);
  }

  /**
   * Maps every row the cursor returns. An empty table gives an empty list. The row count is
   * logged at error level.
   */
  private static List<SelectedAgency> readAgencies(SqlBrite.Query result) {
    List<SelectedAgency> agencies = new ArrayList<>();
    Cursor cursor = result.run();
    while (cursor.moveToNext()) {
      agencies.add(SelectedAgency.MAPPER.map(cursor));
    }
    Log.e("results!", String.format("got %d installed agencies from disk", cursor.getCount()));
    cursor.close();
    return agencies;
  }

  /**
   * Stores the agency's code and version stamped with the current time. A failure on close is
   * only printed.
   */
  public void saveAgency(Agency agency) {
    SelectedAgencyRow.SelectedAgencyInsert insert = new SelectedAgencyRow.SelectedAgencyInsert(selectionDatabase.getWritableDatabase());
    insert.bind(agency.getCode(), agency.getVersion(), System.currentTimeMillis());
    insert.executeInsert();
    try {
      insert.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
