/*
 * Represents rows of the agency table as parcelable values, with a query factory, a cursor mapper
 * and a fixed set of known agencies.
 */
package com.meltalin.common.agency;

import android.os.Parcelable;

import com.meltalin.db.AgencyRow;
import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;

@AutoValue
public abstract class Agency implements Parcelable, AgencyRow {
  /**
   * Query factory whose creator turns row values into AutoValue_Agency instances; MAPPER reads
   * cursors through it.
   */
  public static final AgencyRow.AgencyQueries<Agency> FACTORY = new AgencyRow.AgencyQueries<>(
      new AgencyRow.AgencyCreator<Agency>() {
        @Override
        public Agency create(String code, String cityCode, String displayName, String version) {
          return new AutoValue_Agency(code, cityCode, displayName, version);
        }
      }
  );

  public static final RowMapper<Agency> MAPPER = FACTORY.mappedQuery();

  /**
   * Built-in agencies, each pairing a code with a city code and a version string; CTA_TRAIN and
   * CTA_BUS share the city code "chi".
   */
  public static final Agency CTA_TRAIN=create("cta-train", "chi", "Train", "9");

  public static final Agency CTA_BUS=create("cta", "chi", "Bus", "9") ;

  public static final Agency MTA_SUBWAY=create("mta-subway", "nyc", "MTA", "22");

  public static final Agency CITI_BIKE=create("citibike", "nyc", "Citi Bike", "22");

  public static final Agency MCTS_BUS=create("mcts", "mke", "Bus", "6");

  /**
   * Builds an agency directly, without touching the database.
   */
  public static Agency create(String code, String cityCode, String displayName, String version) {
    return new AutoValue_Agency(code, cityCode, displayName, version);
  }


}
