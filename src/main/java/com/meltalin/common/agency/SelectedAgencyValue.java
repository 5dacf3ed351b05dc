/*
 * Immutable value behind SelectedAgency, holding the code, version and save time of one pick.
 */
package com.meltalin.common.agency;

final class SelectedAgencyValue extends SelectedAgency {
  private final String code;

  private final String version;

  /**
   * Boxed so that a null column value can be held; saveAgency stores System.currentTimeMillis()
   * here.
   */
  private final Long updatedMillis;

  SelectedAgencyValue(
      String code,
      String version,
      Long updatedMillis) {
    this.code = code;
    this.version = version;
    this.updatedMillis = updatedMillis;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getVersion() {
    return version;
  }

  @Override public Long getUpdatedMillis() {
    return updatedMillis;
  }

  @Override public String toString() {
    return "SelectedAgency{"
        + "code=" + code
        + ", version=" + version
        + ", updated_millis=" + updatedMillis
        + "}";
  }

  /**
   * Includes the timestamp, so two picks of the same agency and version saved at different times
   * are not equal.
   */
  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SelectedAgency) {
      SelectedAgency that = (SelectedAgency) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
           && ((this.version == null) ? (that.getVersion() == null) : this.version.equals(that.getVersion()))
           && ((this.updatedMillis == null) ? (that.getUpdatedMillis() == null) : this.updatedMillis.equals(that.getUpdatedMillis()));
    }
    return false;
  }

  /**
   * The hash covers all three fields in order, with each null field adding 0 to the XOR.
   */
  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (version == null) ? 0 : this.version.hashCode();
    h *= 1000003;
    h ^= (updatedMillis == null) ? 0 : this.updatedMillis.hashCode();
    return h;
  }

}
