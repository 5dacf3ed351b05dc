/*
 * Immutable value behind InstalledAgency, holding the code and version of one installed_agency
 * row.
 */
package com.meltalin.common.agency;

final class InstalledAgencyValue extends InstalledAgency {
  private final String code;

  private final String version;

  InstalledAgencyValue(
      String code,
      String version) {
    this.code = code;
    this.version = version;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getVersion() {
    return version;
  }

  @Override public String toString() {
    return "InstalledAgency{"
        + "code=" + code
        + ", version=" + version
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any InstalledAgency with the same code and version, with null matching null.
    if (o instanceof InstalledAgency) {
      InstalledAgency that = (InstalledAgency) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
           && ((this.version == null) ? (that.getVersion() == null) : this.version.equals(that.getVersion()));
    }
    return false;
  }

  /**
   * Starts at 1, then for each field multiplies by 1000003 and XORs in its hash, with null giving
   * 0.
   */
  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (version == null) ? 0 : this.version.hashCode();
    return h;
  }

}
