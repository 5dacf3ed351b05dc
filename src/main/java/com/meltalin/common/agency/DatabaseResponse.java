/*
 * Reply to a database request; databaseName is appended to the file download path.
 */
package com.meltalin.common.agency;

public class DatabaseResponse {
  public DatabaseResponse() {
  }

  public String databaseName;

}
