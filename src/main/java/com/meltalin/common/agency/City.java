/*
 * Represents rows of the city table as parcelable values, with a query factory and a cursor
 * mapper.
 */
package com.meltalin.common.agency;

import android.os.Parcelable;

import com.meltalin.db.CityRow;
import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;

@AutoValue
public abstract class City implements Parcelable, CityRow {
  public static final CityRow.CityQueries<City> FACTORY = new CityRow.CityQueries<>(
      new CityRow.CityCreator<City>() {
        @Override
        public City create(String code, String displayName) {
          return new AutoValue_City(code, displayName);
        }
      }
  );

  /**
   * Uses mappedQueryOrdered rather than mappedQuery, unlike the other row types here.
   */
  public static final RowMapper<City> MAPPER = FACTORY.mappedQueryOrdered();
}
