/*
 * Fetches an agency's stop database file and remembers which code and version pairs are on disk.
 * downloadDatabase first asks the API for the database name. On an io thread it then checks the
 * installed_agency table through isInstalled and streams the file into app-private storage with
 * downloadFile. Only after a successful copy does it call recordInstalled. The emitted value is
 * always the agency passed in, whether or not the download worked, so the result alone does not
 * show success.
 */
package com.meltalin.common.agency;

import android.content.Context;
import android.database.Cursor;

import com.meltalin.db.InstalledAgencyRow;
import com.squareup.sqldelight.SqlDelightQuery;
import com.squareup.sqlbrite3.BriteDatabase;

import io.reactivex.Observable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AgencyDownloader {
  /**
   * Handle on the installed-agency database, opened once per downloader.
   */
  private final BriteDatabase database;

  private final Context context;

  public AgencyDownloader(Context context) {
    this.context = context;
    this.database = InstalledAgencyDatabase.createInstalledAgencyDatabase(context);
  }

  /**
   * Builds a fresh Retrofit client on every call, taking the base URL from the prefBaseUrl
   * preference. It sends the agency's code and version as the request's form fields.
   */
  public Observable<Agency> downloadDatabase(final Agency agency) {
    retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
        .baseUrl(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("prefBaseUrl", "http://api.transit-data.example"))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
        .build();

    AgencyService.AgencyApi service = retrofit.create(AgencyService.AgencyApi.class);
    return service.requestDatabase(agency.getCode(), String.valueOf(agency.getVersion()))
                  .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                  .observeOn(io.reactivex.schedulers.Schedulers.io())
                  .map(new io.reactivex.functions.Function<DatabaseResponse, Agency>() {
                    // Downloads the agency's stop database unless that version is already installed
                    @Override
                    public Agency apply(DatabaseResponse response) {
                      String remoteDatabaseFile = String.format("%s/agency-stop-database/%s", android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("prefBaseUrl", "http://static.transit-data.example"), response.databaseName);
                      String version = String.valueOf(agency.getVersion());
                      String agencyCode = agency.getCode();
                      File downloadedAgencyFile = databaseFile(context, agencyCode, version);

                      // An installed (code, version) pair skips the download, so repeated calls
                      // for the same version fetch nothing, while a new version string fetches a
                      // new file.
                      if (isInstalled(agencyCode, version)) {
                        com.orhanobut.logger.Logger.d("exists", "exists");
                      } else {
                        // The pair is recorded only on success, so a failed download is tried
                        // again on the next call.
                        if (downloadFile(remoteDatabaseFile, downloadedAgencyFile)) {
                          recordInstalled(agencyCode, version);
                        }
                      }

                      return agency;
                    }
                  });
  }

  /**
   * Adds one (code, version) row to a table that is unique on that pair; downloadDatabase calls
   * this only after isInstalled has returned false. A failure to close the statement is only
   * printed.
   */
  public void recordInstalled(String agencyCode, String version) {
    InstalledAgencyRow.InstalledAgencyInsert insert = new InstalledAgencyRow.InstalledAgencyInsert(database.getWritableDatabase());
    insert.bind(agencyCode, version);
    insert.execute();
    try {
      insert.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when at least one row matches both code and version; the cursor is closed on both
   * paths.
   */
  public boolean isInstalled(String agencyCode, String version) {
    SqlDelightQuery query = InstalledAgency.FACTORY.byCodeAndVersion(agencyCode, version);
    Cursor c = database.getReadableDatabase().query(query);
    if (c.getCount() == 0) {
      c.close();
      return false;
    } else {
      c.close();
      return true;
    }
  }


  /**
   * Copies the remote file in 1024-byte chunks into app-private storage under dest's file name. It
   * returns true only when the whole copy finished without an IOException, and a malformed URL
   * counts as one. Each stream is then closed on its own, so a failing close does not skip the
   * others.
   */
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

      // read returns -1 at the end of the stream, which ends the loop.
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

  /**
   * Resolves the file inside the app's files directory, which is where openFileOutput writes.
   */
  private File databaseFile(Context context, String agencyCode, String agencyVersion) {
    String filename = databaseFileName(agencyCode, agencyVersion);
    return new File(context.getFilesDir(), filename);
  }

  /**
   * Trims both parts: for example ("mcts", " 6 ") gives "mcts-6.db".
   */
  public static String databaseFileName(String agencyCode, String agencyVersion) {
    return String.format("%s-%s.db", agencyCode.trim(), agencyVersion.trim());
  }
}
