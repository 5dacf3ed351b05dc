package com.meltalin.common.agency;

import com.meltalin.db.SelectedAgencyRow;
import com.google.auto.value.AutoValue;
import com.squareup.b.a.a_2;

@AutoValue
public abstract class SelectedAgency implements SelectedAgencyRow {
  public static final SelectedAgencyRow.Factory<SelectedAgency> FACTORY = new SelectedAgencyRow.Factory<>(
      new SelectedAgencyRow.Creator<SelectedAgency>() {
        @Override
        public SelectedAgency create(String code, String version, Long updatedMillis) {
          return new SelectedAgencyValue(code, version, updatedMillis);
        }
      }
  );
  public static final a_2<SelectedAgency> MAPPER = FACTORY.mappedQuery();

}
