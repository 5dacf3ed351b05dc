package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;

import com.meltalin.db.InstalledAgencyRow;
import com.squareup.b.a.b_2;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.d_2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AgencyDownloader {
  private final BriteDatabase database;

  private final Context context;

  public AgencyDownloader(Context context) {
    this.context = context;
    this.database = InstalledAgencyDatabase.createInstalledAgencyDatabase(context);
  }

  public d_2<Agency> downloadDatabase(final Agency agency) {
    b.l retrofit = new b.l.a_2()
        .a("http://api.transit-data.example")
        .a(b.a.a.a_2.a())
        .a(com.jakewharton.retrofit2.adapter.rxjava2.f.a())
        .a();

    AgencyService.AgencyApi service = retrofit.a(AgencyService.AgencyApi.class);
    return service.requestDatabase(agency.getCode(), String.valueOf(agency.getVersion()))
                  .b(io.reactivex.e.a_2.a())
                  .a(io.reactivex.e.a_2.a())
                  .b(new io.reactivex.b.f<DatabaseResponse, Agency>() {
                    // Downloads the agency's stop database unless that version is already installed
                    @Override
                    public Agency apply(DatabaseResponse response) {
                      String remoteDatabaseFile = String.format("http://static.transit-data.example/agency-stop-database/%s", response.databaseName);
                      String optionalVersion = String.valueOf(agency.getVersion());
                      String agencyCode = agency.getCode();
                      File downloadedAgencyFile = databaseFile(context, agencyCode, optionalVersion);

                      if (isInstalled(agencyCode, optionalVersion)) {
                        com.a.a.f.a("exists", "exists");
                      } else {
                        if (downloadFile(remoteDatabaseFile, downloadedAgencyFile)) {
                          recordInstalled(agencyCode, optionalVersion);
                        }
                      }

                      return agency;
                    }
                  });
  }

  public void recordInstalled(String optionalVersion, String agencyCode) {
    InstalledAgencyRow.InstalledAgencyInsert insert = new InstalledAgencyRow.InstalledAgencyInsert(database.b());
    insert.bind(optionalVersion, agencyCode);
    insert.a();
    try {
      insert.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public boolean isInstalled(String agencyCode, String optionalVersion) {
    b_2 query = InstalledAgency.FACTORY.byCodeAndVersion(agencyCode, optionalVersion);
    Cursor c = database.a().a(query);
    if (c.getCount() == 0) {
      return false;
    } else {
      return true;
    }
  }


  private boolean downloadFile(String remoteFile, File dest) {
    boolean result = false;
    InputStream urlInputStream = null;
    FileOutputStream fos = null;
    DataInputStream dis = null;
    try {
      URL url = new URL(remoteFile);
      urlInputStream = url.openStream();
      dis = new DataInputStream(urlInputStream);
      byte[] buffer = new byte[1024];
      int length = 0;
      fos = context.openFileOutput(dest.getName(), Context.MODE_PRIVATE);

      while ((length = dis.read(buffer)) > 0) {
        fos.write(buffer, 0, length);
      }

      result = true;
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (urlInputStream != null) {
      try {
        urlInputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (fos != null) {
      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (dis != null) {
      try {
        dis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  private File databaseFile(Context context, String agencyCode, String agencyVersion) {
    String filename = databaseFileName(agencyCode, agencyVersion);
    return new File(context.getFilesDir(), filename);
  }

  public static String databaseFileName(String agencyCode, String agencyVersion) {
    return String.format("%s-%s.db", agencyCode.trim(), agencyVersion.trim());
  }
}
