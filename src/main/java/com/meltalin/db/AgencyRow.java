/*
 * Describes the agency table for SQLDelight: its column names, compiled insert and update
 * statements, parameterised select queries, and a mapper from cursor rows to row objects the
 * caller chooses. A caller builds AgencyQueries with an AgencyCreator and runs one of its query
 * objects. It then passes each resulting row to the AgencyMapper from mappedQuery, which calls the
 * creator with the four column values. Every statement and query binds values by placeholder and
 * turns a null argument into SQL NULL. The mapper reads columns by position, relying on SELECT *
 * returning code, cityCode, displayName and version in that order.
 */
package com.meltalin.db;

import android.database.Cursor;

public interface AgencyRow {

    String getCode();

    String getCityCode();

    String getDisplayName();

    String getVersion();


    /**
     * Compiles the insert once, at construction, against the given database; bind fills
     * placeholders 1 to 4 in the column order code, cityCode, displayName, version.
     */
    final class AgencyInsert extends com.squareup.sqldelight.SqlDelightStatement {
        public AgencyInsert(androidx.sqlite.db.SupportSQLiteDatabase database) {
            super(com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME, database.compileStatement("INSERT INTO " + com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME + "(" + com.meltalin.db.AgencyRow.AgencyTable.CODE_COLUMN + ", " + com.meltalin.db.AgencyRow.AgencyTable.CITY_CODE_COLUMN + ", " + com.meltalin.db.AgencyRow.AgencyTable.DISPLAY_NAME_COLUMN + ", " + com.meltalin.db.AgencyRow.AgencyTable.VERSION_COLUMN + ")\n"
                    + "VALUES (?, ?, ?, ?)"));
        }

        public void bind(String code,
                         String cityCode,
                         String display_name,
                         String version) {
            // A null argument is bound as SQL NULL rather than passed to bindString, and the same
            // check repeats for each parameter.
            if (code == null) {
                bindNull(1);
            } else {
                bindString(1, code);
            }
            if (cityCode == null) {
                bindNull(2);
            } else {
                bindString(2, cityCode);
            }
            if (display_name == null) {
                bindNull(3);
            } else {
                bindString(3, display_name);
            }
            if (version == null) {
                bindNull(4);
            } else {
                bindString(4, version);
            }
        }
    }

    /**
     * Updates display name and version for rows with a given code; more than one row changes if
     * codes repeat, and none if the code is absent.
     */
    final class AgencyUpdate extends com.squareup.sqldelight.SqlDelightStatement {
        public AgencyUpdate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            super(com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME, database.compileStatement("UPDATE " + com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME + "\n"
                    + "SET " + com.meltalin.db.AgencyRow.AgencyTable.DISPLAY_NAME_COLUMN + " = ?, " + com.meltalin.db.AgencyRow.AgencyTable.VERSION_COLUMN + " = ?\n"
                    + "WHERE " + com.meltalin.db.AgencyRow.AgencyTable.CODE_COLUMN + " = ?"));
        }

        /**
         * Parameter order follows the placeholders, with the SET values first and the code last,
         * which differs from the insert's order.
         */
        public void bind(String display_name,
                         String version,
                         String code) {
            if (display_name == null) {
                bindNull(1);
            } else {
                bindString(1, display_name);
            }
            if (version == null) {
                bindNull(2);
            } else {
                bindString(2, version);
            }
            if (code == null) {
                bindNull(3);
            } else {
                bindString(3, code);
            }
        }
    }

    /**
     * Converts one cursor row into a row object through the creator held by the queries object it
     * was built from.
     */
    final class AgencyMapper<T extends AgencyRow> implements com.squareup.sqldelight.RowMapper<T> {
        private final AgencyRow.AgencyQueries<T> queries;

        public AgencyMapper(AgencyRow.AgencyQueries<T> queries) {
            this.queries = queries;
        }

        public T map(Cursor cursor) {
            // Each column is checked with isNull, so a stored NULL reaches the creator as null
            // instead of being read through getString.
            return queries.creator.create(
                    cursor.isNull(0) ? null : cursor.getString(0),
                    cursor.isNull(1) ? null : cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.isNull(3) ? null : cursor.getString(3)
            );
        }
    }

    /**
     * Supplied by the caller to build its own AgencyRow implementation from the four column
     * values.
     */
    interface AgencyCreator<T extends AgencyRow> {
        T create(String code,
                 String cityCode,
                 String display_name,
                 String version);
    }

    /**
     * Holds the creator used by its mappers; the query methods only build SQL and do not use it.
     */
    final class AgencyQueries<T extends AgencyRow> {
        public final AgencyRow.AgencyCreator<T> creator;

        public AgencyQueries(AgencyRow.AgencyCreator<T> creator) {
            this.creator = creator;
        }

        /**
         * Returns all agency rows in no defined order; the TableSet names the table the query
         * reads.
         */
        public com.squareup.sqldelight.SqlDelightQuery selectAll() {
            return new com.squareup.sqldelight.SqlDelightQuery("SELECT *\nFROM " + com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME, new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME));
        }

        public com.squareup.sqldelight.SqlDelightQuery byCode(String code) {
            return new AgencyByCodeQuery(code);
        }

        public com.squareup.sqldelight.SqlDelightQuery byCodeAndVersion(String code, String version) {
            return new AgencyByCodeAndVersionQuery(code, version);
        }

        public com.squareup.sqldelight.SqlDelightQuery byCityCode(String cityCode) {
            return new AgencyByCityQuery(cityCode);
        }

        public AgencyRow.AgencyMapper<T> mappedQuery() {
            return new AgencyRow.AgencyMapper<T>(this);
        }

        /**
         * Builds the same mapper as mappedQuery; any ordering comes from the query's SQL, not from
         * the mapper.
         */
        public AgencyRow.AgencyMapper<T> mappedQueryOrdered() {
            return new AgencyRow.AgencyMapper<T>(this);
        }

        private final class AgencyByCodeQuery extends com.squareup.sqldelight.SqlDelightQuery {
            private final String code;

            AgencyByCodeQuery(String code) {
                // Lists the rows for one code with the greatest version first, by SQLite's
                // comparison of the stored values.
                super("SELECT *\nFROM " + com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME + "\nWHERE " + com.meltalin.db.AgencyRow.AgencyTable.CODE_COLUMN + " = ?1\nORDER BY " + com.meltalin.db.AgencyRow.AgencyTable.VERSION_COLUMN + " DESC", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME));
                this.code = code;
            }

            @Override
            public void bindTo(androidx.sqlite.db.SupportSQLiteProgram statement) {
                // With a null code the placeholder is NULL, and since = with NULL is never true,
                // the query returns no rows.
                if (code != null) {
                    statement.bindString(1, code);
                } else {
                    statement.bindNull(1);
                }
            }
        }

        private final class AgencyByCodeAndVersionQuery extends com.squareup.sqldelight.SqlDelightQuery {
            private final String code;

            private final String version;

            AgencyByCodeAndVersionQuery(String code, String version) {
                // Both conditions must hold; ?1 and ?2 match bind indexes 1 and 2 in bindTo.
                super("SELECT *\nFROM " + com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME + "\nWHERE " + com.meltalin.db.AgencyRow.AgencyTable.CODE_COLUMN + " = ?1 AND " + com.meltalin.db.AgencyRow.AgencyTable.VERSION_COLUMN + " = ?2\nORDER BY " + com.meltalin.db.AgencyRow.AgencyTable.VERSION_COLUMN + " DESC", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME));
                this.code = code;
                this.version = version;
            }

            @Override
            public void bindTo(androidx.sqlite.db.SupportSQLiteProgram statement) {
                if (code != null) {
                    statement.bindString(1, code);
                } else {
                    statement.bindNull(1);
                }
                if (version != null) {
                    statement.bindString(2, version);
                } else {
                    statement.bindNull(2);
                }
            }
        }

        private final class AgencyByCityQuery extends com.squareup.sqldelight.SqlDelightQuery {
            private final String cityCode;

            AgencyByCityQuery(String cityCode) {
                // There is no ORDER BY, so rows for a city come back in whatever order SQLite
                // yields them.
                super("SELECT *\nFROM " + com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME + "\nWHERE " + com.meltalin.db.AgencyRow.AgencyTable.CITY_CODE_COLUMN + " = ?1", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.AgencyRow.AgencyTable.TABLE_NAME));
                this.cityCode = cityCode;
            }

            @Override
            public void bindTo(androidx.sqlite.db.SupportSQLiteProgram statement) {
                if (cityCode != null) {
                    statement.bindString(1, cityCode);
                } else {
                    statement.bindNull(1);
                }
            }
        }
    }

    /**
     * Package-private names shared by all the SQL strings above, so renaming a column here changes
     * every statement.
     */
    final class AgencyTable {

        static final String CITY_CODE_COLUMN = "cityCode";

        static final String CODE_COLUMN = "code";

        static final String DISPLAY_NAME_COLUMN = "displayName";

        static final String TABLE_NAME = "agency";

        static final String VERSION_COLUMN = "version";
    }
}
