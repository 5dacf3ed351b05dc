package com.meltalin.common.agency;

import android.content.Context;

import com.squareup.sqlbrite3.BriteDatabase;

public class InstalledAgencyDatabase {
  public static BriteDatabase createInstalledAgencyDatabase(Context context) {
    com.squareup.sqlbrite3.b_2 sqlBrite = new com.squareup.sqlbrite3.b_2.a_2().a();
    androidx.d.a.b_2.b_3 configuration = androidx.d.a.b_2.b_3.a(context)
        .a("installed_agency_database.db")
        .a(new androidx.d.a.b_2.a_2(1) {
          @Override
          public void b(androidx.d.a.a_2 db) {
            db.b("CREATE TABLE installed_agency (\n    code TEXT,\n    version TEXT,\n    UNIQUE (code,version)\n)");
          }

          @Override
          public void a(androidx.d.a.a_2 db, int oldVersion, int newVersion) {}
        })
        .a();
    androidx.d.a.b_2 helper = new androidx.d.a.a.c().a(configuration);
    return sqlBrite.a(helper, io.reactivex.e.a_2.a());
  }
}
