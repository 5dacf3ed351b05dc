/*
 * Code and version pair stored in installed_agency, with a query factory that builds
 * InstalledAgencyValue rows and a package-private mapper.
 */
package com.meltalin.common.agency;

import com.meltalin.db.InstalledAgencyRow;
import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;

@AutoValue
public abstract class InstalledAgency implements InstalledAgencyRow {
  public static final InstalledAgencyRow.InstalledAgencyQueries<InstalledAgency> FACTORY = new InstalledAgencyRow.InstalledAgencyQueries<>(InstalledAgencyValue::new);

  static final RowMapper<InstalledAgency> MAPPER = FACTORY.mappedQuery();

}
