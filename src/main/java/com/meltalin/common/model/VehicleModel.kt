/*
 * Carries one vehicle position report parsed by Gson and moves it between components as a
 * Parcelable. The report holds coordinates, an id, a heading, and an optional destination and
 * route. createFromParcel reads two doubles, two ints and two nullable strings in exactly the
 * order that writeToParcel writes them. Adding a field means changing both methods together.
 */
package com.meltalin.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VehicleModel (
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("id") val vehicleId: Int,
        @SerializedName("heading") val heading: Int,
        @SerializedName("destination") val destination: String?,
        @SerializedName("route") val route: String?
) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VehicleModel> = object : Parcelable.Creator<VehicleModel> {
            override fun createFromParcel(source: Parcel): VehicleModel {
                // These positional arguments follow the constructor order, which matches the write
                // order in writeToParcel.
                return VehicleModel(source.readDouble(),
                source.readDouble(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<VehicleModel>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(latitude)
        writeDouble(longitude)
        writeInt(vehicleId)
        writeInt(heading)
        // Destination and route may be null; writeString accepts null, and readString gives it
        // back as null.
        writeString(destination)
        writeString(route)
    }
}
