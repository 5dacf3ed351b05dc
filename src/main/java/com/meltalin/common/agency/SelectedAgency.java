/*
 * One saved agency pick from the selected-agency database: code, version and the time it was
 * saved, in milliseconds.
 */
package com.meltalin.common.agency;

import com.meltalin.db.SelectedAgencyRow;
import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;

@AutoValue
public abstract class SelectedAgency implements SelectedAgencyRow {
  /**
   * The creator builds SelectedAgencyValue instances, which MAPPER uses for every cursor row.
   */
  public static final SelectedAgencyRow.SelectedAgencyQueries<SelectedAgency> FACTORY = new SelectedAgencyRow.SelectedAgencyQueries<>(
      new SelectedAgencyRow.SelectedAgencyCreator<SelectedAgency>() {
        @Override
        public SelectedAgency create(String code, String version, Long updatedMillis) {
          return new SelectedAgencyValue(code, version, updatedMillis);
        }
      }
  );
  public static final RowMapper<SelectedAgency> MAPPER = FACTORY.mappedQuery();

}
