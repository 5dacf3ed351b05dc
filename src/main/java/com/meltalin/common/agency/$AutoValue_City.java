/*
 * Immutable pair of code and display name behind City; equals and hashCode cover both fields and
 * accept nulls in either.
 */
package com.meltalin.common.agency;

abstract class $AutoValue_City extends City {

  private final String code;

  private final String displayName;

  $AutoValue_City(
      String code,
      String displayName) {
    this.code = code;
    this.displayName = displayName;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getDisplayName() {
    return displayName;
  }

  @Override public String toString() {
    return "City{"
        + "code=" + code
        + ", displayName=" + displayName
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any City through its getters, so a row mapped from the city table equals one built
    // directly with the same values.
    if (o instanceof City) {
      City that = (City) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
           && ((this.displayName == null) ? (that.getDisplayName() == null) : this.displayName.equals(that.getDisplayName()));
    }
    return false;
  }

  /**
   * With both fields null the result is 1000003 squared, wrapped to int, because each null adds 0
   * to the XOR.
   */
  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (displayName == null) ? 0 : this.displayName.hashCode();
    return h;
  }

}
