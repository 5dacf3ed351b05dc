package com.meltalin.common.agency;

import com.meltalin.db.InstalledAgencyRow;
import com.google.auto.value.AutoValue;
import com.squareup.b.a.a_2;

@AutoValue
public abstract class InstalledAgency implements InstalledAgencyRow {
  public static final InstalledAgencyRow.Factory<InstalledAgency> FACTORY = new InstalledAgencyRow.Factory<>(InstalledAgencyValue::new);

  static final a_2<InstalledAgency> MAPPER = FACTORY.mappedQuery();

}
