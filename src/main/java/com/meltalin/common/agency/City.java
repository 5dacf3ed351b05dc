package com.meltalin.common.agency;

import android.os.Parcelable;

import com.meltalin.db.CityRow;
import com.google.auto.value.AutoValue;
import com.squareup.b.a.a_2;

@AutoValue
public abstract class City implements Parcelable, CityRow {
  public static final CityRow.Factory<City> FACTORY = new CityRow.Factory<>(
      new CityRow.Creator<City>() {
        @Override
        public City create(String code, String displayName) {
          return new AutoValue_City(code, displayName);
        }
      }
  );

  public static final a_2<City> MARSHAL = FACTORY.mappedQuery();
  public static final a_2<City> MAPPER = FACTORY.mappedQueryOrdered();
}
