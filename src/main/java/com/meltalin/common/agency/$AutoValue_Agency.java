/*
 * Immutable value holder behind Agency: the four strings are fixed at construction, and the
 * getters return them as stored. Equality and hashing use all four fields and allow nulls. Two
 * agencies match only when code, city code, display name and version are each equal, or each null
 * in the same places. The same code with another version is therefore a different value.
 */
package com.meltalin.common.agency;

abstract class $AutoValue_Agency extends Agency {

  private final String code;

  private final String cityCode;

  private final String displayName;

  private final String version;

  $AutoValue_Agency(
      String code,
      String cityCode,
      String displayName,
      String version) {
    this.code = code;
    this.cityCode = cityCode;
    this.displayName = displayName;
    this.version = version;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getCityCode() {
    return cityCode;
  }

  @Override public String getDisplayName() {
    return displayName;
  }

  @Override public String getVersion() {
    return version;
  }

  @Override public String toString() {
    return "Agency{"
        + "code=" + code
        + ", cityCode=" + cityCode
        + ", displayName=" + displayName
        + ", version=" + version
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's getters, so any Agency implementation with the same four
    // values counts as equal.
    if (o instanceof Agency) {
      Agency that = (Agency) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
           && ((this.cityCode == null) ? (that.getCityCode() == null) : this.cityCode.equals(that.getCityCode()))
           && ((this.displayName == null) ? (that.getDisplayName() == null) : this.displayName.equals(that.getDisplayName()))
           && ((this.version == null) ? (that.getVersion() == null) : this.version.equals(that.getVersion()));
    }
    return false;
  }

  /**
   * Folds each field in turn: multiply by 1000003, then XOR the field's hash, with null counting
   * as 0. This keeps the hash consistent with equals.
   */
  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (cityCode == null) ? 0 : this.cityCode.hashCode();
    h *= 1000003;
    h ^= (displayName == null) ? 0 : this.displayName.hashCode();
    h *= 1000003;
    h ^= (version == null) ? 0 : this.version.hashCode();
    return h;
  }

}
