/*
 * Shape of the agency catalog the API returns: cities, each with a code, a display name and its
 * agencies. The Gson converter the callers install fills the private fields directly. getCities
 * and getAgencies return the stored lists as they are, and either is null when the payload lacks
 * that key.
 */
package com.meltalin.common.agency;

import java.util.List;

public class AgencyResponse {
  public AgencyResponse() {
  }

  public List<CityGroup> getCities() {
    return cities;
  }

  private List<CityGroup> cities;

  /**
   * One agency within a city; the version is kept as the string that was sent.
   */
  public static class AgencyEntry {
    private String code;
    private String cityCode;
    private String displayName;
    private String version;

    public String getCode() {
      return code;
    }

    public String getCityCode() {
      return cityCode;
    }

    public String getDisplayName() {
      return displayName;
    }

    public String getVersion() {
      return version;
    }

    public AgencyEntry(String code, String cityCode, String displayName, String version) {
      this.code = code;
      this.cityCode = cityCode;
      this.displayName = displayName;
      this.version = version;
    }
  }

  public static class CityGroup {
    private String displayName;
    private String code;
    private List<AgencyEntry> agencies;

    public String getDisplayName() {
      return displayName;
    }

    public String getCode() {
      return code;
    }

    public List<AgencyEntry> getAgencies() {
      return agencies;
    }


    public CityGroup(String displayName, String code, List<AgencyEntry> agencies) {
      this.displayName = displayName;
      this.code = code;
      this.agencies = agencies;
    }
  }

}
