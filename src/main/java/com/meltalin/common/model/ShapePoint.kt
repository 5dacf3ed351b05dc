/*
 * Holds one latitude/longitude point of a path shape, parsed by Gson and carried as a Parcelable.
 * Its sequence number orders the points, so sorting a list of points puts them in path order. Both
 * parcel directions use the order latitude, longitude, sequence.
 */
package com.meltalin.common.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShapePoint(
        @SerializedName("lat") val latitude: Float,
        @SerializedName("lon") val longitude: Float,
        @SerializedName("sequence") private val sequence: Int
): Parcelable, Comparable<ShapePoint> {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ShapePoint> = object : Parcelable.Creator<ShapePoint> {
            override fun createFromParcel(source: Parcel) = ShapePoint(source.readFloat(), source.readFloat(), source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ShapePoint>(size)
        }
    }

    override fun compareTo(other: ShapePoint) = compareSequence(other)

    /**
     * Sorts ascending by sequence: 3 against 7 gives -1 and 7 against 3 gives 1. Points with equal
     * sequences compare as 0 even when their coordinates differ.
     */
    fun compareSequence(other: ShapePoint) = if (this.sequence < other.sequence) -1 else if (this.sequence == other.sequence) 0 else 1

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(latitude)
        writeFloat(longitude)
        writeInt(sequence)
    }
}
