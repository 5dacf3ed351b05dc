/*
 * Describes the installed_agency table for SQLDelight, which records pairs of agency code and
 * version. Rows are added only through InstalledAgencyInsert, as no update statement is defined
 * here. InstalledAgencyQueries offers a list of all rows with the highest version first, and an
 * exact lookup by code and version. The InstalledAgencyMapper from mappedQuery turns each query's
 * rows into caller-defined objects. It reads column 0 as the code and column 1 as the version and
 * passes both to the caller's creator.
 */
package com.meltalin.db;

import android.database.Cursor;

public interface InstalledAgencyRow {

    String getCode();

    String getVersion();


    /**
     * Compiled once at construction; bind fills the code, then the version, and a null argument
     * becomes SQL NULL.
     */
    final class InstalledAgencyInsert extends com.squareup.sqldelight.SqlDelightStatement {
        public InstalledAgencyInsert(androidx.sqlite.db.SupportSQLiteDatabase database) {
            super(com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.TABLE_NAME, database.compileStatement("INSERT INTO " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.TABLE_NAME + "(" + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.CODE_COLUMN + ", " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.VERSION_COLUMN + ")\n"
                    + "VALUES (?, ?)"));
        }

        public void bind(String code,
                         String version) {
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
        }
    }

    final class InstalledAgencyMapper<T extends InstalledAgencyRow>
            implements
            com.squareup.sqldelight.RowMapper<T> {

        private final InstalledAgencyRow.InstalledAgencyQueries<T> queries;

        public InstalledAgencyMapper(InstalledAgencyRow.InstalledAgencyQueries<T> queries) {
            this.queries = queries;
        }

        /**
         * Positional reads with isNull checks, so a stored NULL version reaches the creator as
         * null.
         */
        public T map(Cursor cursor) {
            return queries.creator.create(
                    cursor.isNull(0) ? null : cursor.getString(0),
                    cursor.isNull(1) ? null : cursor.getString(1)
            );
        }
    }

    /**
     * Caller-supplied factory for the concrete InstalledAgencyRow type.
     */
    interface InstalledAgencyCreator<T extends InstalledAgencyRow> {

        T create(String code,
                 String version);
    }

    /**
     * Holds the creator used by mappers built from it; the query methods only create SQL objects.
     */
    final class InstalledAgencyQueries<T extends InstalledAgencyRow> {
        public final InstalledAgencyRow.InstalledAgencyCreator<T> creator;

        public InstalledAgencyQueries(InstalledAgencyRow.InstalledAgencyCreator<T> creator) {
            this.creator = creator;
        }

        public com.squareup.sqldelight.SqlDelightQuery selectAll() {
            // Orders across all codes by version alone, so rows for different agencies are
            // interleaved by version.
            return new com.squareup.sqldelight.SqlDelightQuery("SELECT *\nFROM " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.TABLE_NAME + "\nORDER BY " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.VERSION_COLUMN + " DESC", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.TABLE_NAME));
        }

        /**
         * Lets a caller check whether a code and version pair is already recorded; a null in
         * either argument matches no row.
         */
        public com.squareup.sqldelight.SqlDelightQuery byCodeAndVersion(String code, String version) {
            return new InstalledAgencyByCodeAndVersionQuery(code, version);
        }

        public InstalledAgencyRow.InstalledAgencyMapper<T> mappedQuery() {
            return new InstalledAgencyRow.InstalledAgencyMapper<T>(this);
        }

        private final class InstalledAgencyByCodeAndVersionQuery extends com.squareup.sqldelight.SqlDelightQuery {
            private final String code;

            private final String version;

            InstalledAgencyByCodeAndVersionQuery(String code, String version) {
                super("SELECT *\nFROM " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.TABLE_NAME + "\nWHERE " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.CODE_COLUMN + " = ?1 AND " + com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.VERSION_COLUMN + " = ?2", new com.squareup.sqldelight.internal.TableSet(com.meltalin.db.InstalledAgencyRow.InstalledAgencyTable.TABLE_NAME));
                this.code = code;
                this.version = version;
            }

            @Override
            public void bindTo(androidx.sqlite.db.SupportSQLiteProgram statement) {
                // Index 1 is the code and index 2 the version, matching ?1 and ?2 in the SQL.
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
    }

    /**
     * Column and table names shared by the SQL strings above.
     */
    final class InstalledAgencyTable {

        static final String CODE_COLUMN = "code";

        static final String TABLE_NAME = "installed_agency";

        static final String VERSION_COLUMN = "version";
    }
}
