/*
 * Describes the city table for SQLDelight: compiled insert and update statements, a single lookup
 * query by code, and a mapper that builds row objects the caller chooses. A caller supplies a
 * CityCreator to CityQueries, runs byCode, and converts each row with the CityMapper from
 * mappedQuery. The mapper reads column 0 as the code and column 1 as the display name. Null
 * arguments are bound as SQL NULL throughout.
 */
package com.meltalin.db;

import android.database.Cursor;

public interface CityRow {

    String getCode();

    String getDisplayName();


    /**
     * Compiled once at construction; bind fills the code, then the display name.
     */
    final class CityInsert extends com.squareup.sqldelight.SqlDelightStatement {
        public CityInsert(androidx.sqlite.db.SupportSQLiteDatabase database) {
            super(com.meltalin.db.CityRow.CityTable.TABLE_NAME, database.compileStatement("INSERT INTO " + com.meltalin.db.CityRow.CityTable.TABLE_NAME + "(" + com.meltalin.db.CityRow.CityTable.CODE_COLUMN + ", " + com.meltalin.db.CityRow.CityTable.DISPLAY_NAME_COLUMN + ")\n"
                    + "VALUES (?, ?)"));
        }

        public void bind(String code,
                         String display_name) {
            if (code == null) {
                bindNull(1);
            } else {
                bindString(1, code);
            }
            if (display_name == null) {
                bindNull(2);
            } else {
                bindString(2, display_name);
            }
        }
    }

    /**
     * Renames the city whose code matches; bind takes the new display name first and the code
     * second, matching the placeholder order.
     */
    final class CityUpdate extends com.squareup.sqldelight.SqlDelightStatement {
        public CityUpdate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            super(com.meltalin.db.CityRow.CityTable.TABLE_NAME, database.compileStatement("UPDATE " + com.meltalin.db.CityRow.CityTable.TABLE_NAME + "\n"
                    + "SET " + com.meltalin.db.CityRow.CityTable.DISPLAY_NAME_COLUMN + " = ?\n"
                    + "WHERE " + com.meltalin.db.CityRow.CityTable.CODE_COLUMN + " = ?"));
        }

        public void bind(String display_name,
                         String code) {
            if (display_name == null) {
                bindNull(1);
            } else {
                bindString(1, display_name);
            }
            if (code == null) {
                bindNull(2);
            } else {
                bindString(2, code);
            }
        }
    }

    final class CityMapper<T extends CityRow>
            implements
            com.squareup.sqldelight.RowMapper<T> {

        private final CityRow.CityQueries<T> queries;

        public CityMapper(CityRow.CityQueries<T> queries) {
            this.queries = queries;
        }

        /**
         * Reads by position and keeps stored NULLs as null, so the table must list code before
         * displayName.
         */
        public T map(Cursor cursor) {
            return queries.creator.create(
                    cursor.isNull(0) ? null : cursor.getString(0),
                    cursor.isNull(1) ? null : cursor.getString(1)
            );
        }
    }

    /**
     * Lets the caller pick the concrete CityRow type built from each row.
     */
    interface CityCreator<T extends CityRow> {

        T create(String code,
                 String display_name);
    }

    /**
     * Holds the creator its mappers call; byCode is the only select query it offers.
     */
    final class CityQueries<T extends CityRow> {
        public final CityRow.CityCreator<T> creator;

        public CityQueries(CityRow.CityCreator<T> creator) {
            this.creator = creator;
        }

        /**
         * Returns a query object; the code is bound later, through bindTo.
         */
        public com.squareup.sqldelight.SqlDelightQuery byCode(String code) {
            return new CityByCodeQuery(code);
        }

        public CityRow.CityMapper<T> mappedQuery() {
            return new CityRow.CityMapper<T>(this);
        }

        /**
         * Same mapper as mappedQuery; CityQueries has no ordered query.
         */
        public CityRow.CityMapper<T> mappedQueryOrdered() {
            return new CityRow.CityMapper<T>(this);
        }

        private final class CityByCodeQuery extends com.squareup.sqldelight.SqlDelightQuery {
            private final String code;

            CityByCodeQuery(String code) {
                // Matches one code exactly; a null code binds NULL and so matches no row.
                super("SELECT *\nFROM " + com.meltalin.db.CityRow.CityTable.TABLE_NAME + "\nWHERE " + com.meltalin.db.CityRow.CityTable.CODE_COLUMN + " = ?1", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.CityRow.CityTable.TABLE_NAME));
                this.code = code;
            }

            @Override
            public void bindTo(androidx.sqlite.db.SupportSQLiteProgram statement) {
                if (code != null) {
                    statement.bindString(1, code);
                } else {
                    statement.bindNull(1);
                }
            }
        }
    }

    /**
     * Names used in the SQL strings above.
     */
    final class CityTable {

        static final String CODE_COLUMN = "code";

        static final String DISPLAY_NAME_COLUMN = "displayName";

        static final String TABLE_NAME = "city";
    }
}
