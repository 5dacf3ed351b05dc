/*
 * Writes an agency's four optional strings into a Parcel and reads them back, so an agency can
 * travel as an intent extra. Each field is written as a flag int, 0 followed by the string or 1
 * alone for null, in the order code, cityCode, displayName, version. createFromParcel reads them
 * in that same order, so both sides must change together.
 */
package com.meltalin.common.agency;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_Agency extends $AutoValue_Agency {
  public static final Parcelable.Creator<AutoValue_Agency> CREATOR = new Parcelable.Creator<AutoValue_Agency>() {
    @Override
    public AutoValue_Agency createFromParcel(Parcel in) {
      // The arguments follow the constructor's order, which is also the write order.
      return new AutoValue_Agency(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }

    @Override
    public AutoValue_Agency[] newArray(int size) {
      return new AutoValue_Agency[size];
    }
  };

  AutoValue_Agency(String code, String cityCode, String displayName, String version) {
    super(code, cityCode, displayName, version);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (getCode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getCode());
    }
    if (getCityCode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getCityCode());
    }
    if (getDisplayName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getDisplayName());
    }
    if (getVersion() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getVersion());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
