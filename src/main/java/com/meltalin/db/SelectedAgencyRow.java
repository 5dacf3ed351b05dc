/*
 * Describes the selected_agency table for SQLDelight, where each row records an agency code, a
 * version and a timestamp in milliseconds. Rows are only inserted here. selectLatest returns the
 * single row with the largest updated_millis. SelectedAgencyMapper turns that row into a
 * caller-defined object through the creator held by SelectedAgencyQueries.
 */
package com.meltalin.db;

import android.database.Cursor;

public interface SelectedAgencyRow {

    String getCode();

    String getVersion();

    Long getUpdatedMillis();


    final class SelectedAgencyInsert extends com.squareup.sqldelight.SqlDelightStatement {
        public SelectedAgencyInsert(androidx.sqlite.db.SupportSQLiteDatabase database) {
            super(com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.TABLE_NAME, database.compileStatement("INSERT INTO " + com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.TABLE_NAME + "(" + com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.CODE_COLUMN + ", " + com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.VERSION_COLUMN + ", " + com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.UPDATED_MILLIS_COLUMN + ")\n"
                    + "VALUES (?, ?, ?)"));
        }

        /**
         * Binds the code, version and timestamp in that order. The timestamp is unboxed with
         * longValue only after the null check, since unboxing a null Long would throw.
         */
        public void bind(String code,
                         String version,
                         Long updated_millis) {
            if (code == null) {
                bindNull(1);
            } else {
                bindString(1, code);
            }
            if (version == null) {
                bindNull(2);
            } else {
                bindString(2, version);
            }
            if (updated_millis == null) {
                bindNull(3);
            } else {
                bindLong(3, updated_millis.longValue());
            }
        }
    }

    final class SelectedAgencyMapper<T extends SelectedAgencyRow>
            implements
            com.squareup.sqldelight.RowMapper<T> {

        private final SelectedAgencyRow.SelectedAgencyQueries<T> queries;

        public SelectedAgencyMapper(SelectedAgencyRow.SelectedAgencyQueries<T> queries) {
            this.queries = queries;
        }

        /**
         * Column 2 is boxed to Long after an isNull check, so a stored NULL timestamp stays null
         * instead of being read through getLong.
         */
        public T map(Cursor cursor) {
            return queries.creator.create(
                    cursor.isNull(0) ? null : cursor.getString(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getLong(2)
            );
        }
    }

    interface SelectedAgencyCreator<T extends SelectedAgencyRow> {

        T create(String code,
                 String version,
                 Long updated_millis);
    }

    final class SelectedAgencyQueries<T extends SelectedAgencyRow> {
        public final SelectedAgencyRow.SelectedAgencyCreator<T> creator;

        public SelectedAgencyQueries(SelectedAgencyRow.SelectedAgencyCreator<T> creator) {
            this.creator = creator;
        }

        public com.squareup.sqldelight.SqlDelightQuery selectLatest() {
            // Sorting by updated_millis descending with LIMIT 1 keeps only the newest row, for
            // example 2000 over 1000. An empty table gives no row, and ties leave the pick to
            // SQLite.
            return new com.squareup.sqldelight.SqlDelightQuery("SELECT *\nFROM " + com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.TABLE_NAME + "\nORDER BY " + com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.UPDATED_MILLIS_COLUMN + " DESC\nLIMIT 1", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.SelectedAgencyRow.SelectedAgencyTable.TABLE_NAME));
        }

        /**
         * Returns a new mapper on each call; it reads columns by position as code, version and
         * updated_millis.
         */
        public SelectedAgencyRow.SelectedAgencyMapper<T> mappedQuery() {
            return new SelectedAgencyRow.SelectedAgencyMapper<T>(this);
        }
    }

    /**
     * Names used in the SQL strings above.
     */
    final class SelectedAgencyTable {

        static final String CODE_COLUMN = "code";

        static final String TABLE_NAME = "selected_agency";

        static final String UPDATED_MILLIS_COLUMN = "updated_millis";

        static final String VERSION_COLUMN = "version";
    }
}
