/*
 * Parcels a city's code and display name. Each is written as a null flag followed by the string
 * when present, and createFromParcel reads the flags and strings in the same order, code first.
 */
package com.meltalin.common.agency;

import android.os.Parcel;
import android.os.Parcelable;

public final class AutoValue_City extends $AutoValue_City {
  public static final Parcelable.Creator<AutoValue_City> CREATOR = new Parcelable.Creator<AutoValue_City>() {
    @Override
    public AutoValue_City createFromParcel(Parcel in) {
      // A flag of 1 means null was written and no string follows.
      return new AutoValue_City(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null
      );
    }

    @Override
    public AutoValue_City[] newArray(int size) {
      return new AutoValue_City[size];
    }
  };

  AutoValue_City(String code, String displayName) {
    super(code, displayName);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (getCode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getCode());
    }
    if (getDisplayName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getDisplayName());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
