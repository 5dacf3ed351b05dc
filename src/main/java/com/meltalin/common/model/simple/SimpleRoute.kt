/*
 * Describes a route by a display name, a code and an agency, all of them optional, and carries it
 * as a Parcelable. Routes sort by code with NaturalOrderComparator. Both parcel directions use the
 * order display name, code, agency.
 */
package com.meltalin.common.model.simple

import android.os.Parcel
import android.os.Parcelable
import com.meltalin.common.agency.Agency
import com.meltalin.common.compare.NaturalOrderComparator

data class SimpleRoute(
        val displayName: String? = null,
        val code: String? = null,
        val agency: Agency? = null) : Parcelable, Comparable<SimpleRoute> {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SimpleRoute> = object : Parcelable.Creator<SimpleRoute> {
            override fun createFromParcel(source: Parcel): SimpleRoute {
                // Reads the two nullable strings and then the nested agency, in the order
                // writeToParcel writes them.
                return SimpleRoute(source.readString(),
                        source.readString(),
                        source.readParcelable(SimpleRoute::class.java.classLoader))
            }

            override fun newArray(size: Int) = arrayOfNulls<SimpleRoute>(size)
        }
    }

    override fun compareTo(other: SimpleRoute) = compareCode(other)

    /**
     * Creates a new NaturalOrderComparator on each call and passes it both codes unchanged, nulls
     * included.
     */
    fun compareCode(other: SimpleRoute) = NaturalOrderComparator().compare(code, other.code)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(displayName)
        writeString(code)
        writeParcelable(agency, flags)
    }
}
