/*
 * Reads the agencies of one city from the agency database and reduces them to the newest version
 * of each code.
 */
package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;

import com.squareup.sqldelight.SqlDelightQuery;
import com.squareup.sqlbrite3.BriteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgencyQueries {

  /**
   * Returns null, not an empty list, when the city has no rows. The order of the returned list
   * follows HashMap iteration, not the query.
   */
  public static List<Agency> getLatestAgencies(Context context, String cityCode) {
    BriteDatabase agencyDatabase = AgencyDatabase.createAgencyDatabase(context);
    SqlDelightQuery query = Agency.FACTORY.byCityCode(cityCode);
    Cursor cursor = agencyDatabase.getReadableDatabase().query(query);
    if (cursor.getCount() == 0) {
      cursor.close();
      return null;
    } else {
      cursor.moveToFirst();
      List<Agency> agencies = new ArrayList<>();
      do {
        agencies.add(Agency.MAPPER.map(cursor));
      } while (cursor.moveToNext());

      cursor.close();

      // keep only the highest version of each agency code
      Map<String, Agency> cachedAgencies = new HashMap<>();

      // Versions are compared as integers, so "22" beats "9". A version that is not a number
      // throws NumberFormatException.
      for (Agency agency : agencies) {
        if (cachedAgencies.containsKey(agency.getCode())) {
          Agency cached = cachedAgencies.get(agency.getCode());
          if (Integer.parseInt(agency.getVersion()) > Integer.parseInt(cached.getVersion())) {
            cachedAgencies.put(agency.getCode(), agency);
          }
        } else {
          cachedAgencies.put(agency.getCode(), agency);
        }
      }

      return new ArrayList<>(cachedAgencies.values());
    }
  }

  /**
   * For example, "cta" gives "agency-cta".
   */
  public static String agencyKey(final String agency) {
    return "agency-" + agency;
  }

}
