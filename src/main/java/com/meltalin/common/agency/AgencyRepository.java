/*
 * Answers which agency the user picked and which agencies of its city can be used. The pick comes
 * from the selected-agency database, full agency details from the agency database, and installed
 * databases from InstalledAgencyStore. getAvailableAgencies joins the three by agency code.
 */
package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;

import com.squareup.sqldelight.SqlDelightQuery;
import com.squareup.sqlbrite3.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AgencyRepository {

  /**
   * Holds the saved agency picks; only the latest one is read.
   */
  private final BriteDatabase selectionDatabase;

  private final BriteDatabase agencyDatabase;

  private final InstalledAgencyStore installedAgencyStore;

  private final Context context;

  public AgencyRepository(Context context) {
    this.context = context;
    this.selectionDatabase = AgencyDatabaseFactory.createSelectedAgencyDatabase(this.context);
    this.agencyDatabase = AgencyDatabase.createAgencyDatabase(this.context);
    this.installedAgencyStore = new InstalledAgencyStore(this.context);
  }

  /**
   * Reads the latest pick and resolves its code to a full agency. Returns null when nothing was
   * picked or the code is not in the agency table.
   */
  public Agency getSelectedAgency() {
    SqlDelightQuery query = SelectedAgency.FACTORY.selectLatest();
    Cursor cursor = selectionDatabase.getReadableDatabase().query(query);
    if (cursor.getCount() == 0) {
      cursor.close();
      return null;
    } else {
      cursor.moveToFirst();
      SelectedAgency agency = SelectedAgency.MAPPER.map(cursor);
      cursor.close();
      return getAgency(agency.getCode());
    }
  }

  /**
   * Maps only the first row. When several versions share the code, which one comes first depends
   * on the byCode query.
   */
  public Agency getAgency(String code) {
    SqlDelightQuery query = Agency.FACTORY.byCode(code);
    Cursor cursor = agencyDatabase.getReadableDatabase().query(query);
    if (cursor.getCount() == 0) {
      cursor.close();
      return null;
    } else {
      cursor.moveToFirst();
      Agency agency = Agency.MAPPER.map(cursor);
      cursor.close();
      return agency;
    }
  }

  // Agencies of the selected agency's city that also have an installed database; none before a pick
  public List<Agency> getAvailableAgencies() {
    Agency selected = getSelectedAgency();
    List<Agency> cityAgencies = selected == null ? null : AgencyQueries.getLatestAgencies(context, selected.getCityCode());
    if (cityAgencies == null) {
      return new ArrayList<>();
    } else {
      // Installed agencies are read with a blocking query on the calling thread.
      List<InstalledAgency> stored = installedAgencyStore.getInstalledAgencies();
      List<Agency> intersection = new ArrayList<>();
      for (Agency agency : cityAgencies) {
        if (isInstalled(agency, stored)) {
          intersection.add(agency);
        }
      }
      return intersection;
    }
  }

  /**
   * Matches by code alone, so any installed version makes the agency available. Installed rows
   * with a null code are skipped.
   */
  private static boolean isInstalled(Agency agency, List<InstalledAgency> installedAgencies) {
    for (InstalledAgency installedAgency : installedAgencies) {
      if (installedAgency.getCode() == null) {
        continue;
      }
      if (installedAgency.getCode().equals(agency.getCode())) {
        return true;
      }
    }
    return false;
  }
}
