/*
 * Describes a stop by name, coordinates, id, agency and serving routes, carries it as a
 * Parcelable, and sorts stops by name. Private setters mean only the constructors set these
 * values. The no-argument constructor leaves the defaults, the parcel constructor reads fields in
 * writeToParcel order, and the full constructor takes its arguments. The class is open and the
 * parcel constructor is protected, so subclasses can reuse the same parcel layout.
 */
package com.meltalin.common.model.simple

import android.os.Parcel
import android.os.Parcelable
import com.meltalin.common.agency.Agency
import com.meltalin.common.compare.NaturalOrderComparator

open class SimpleStop : Parcelable, Comparable<SimpleStop> {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleStop> {
            override fun createFromParcel(source: Parcel): SimpleStop {
                return SimpleStop(source)
            }

            override fun newArray(size: Int) = arrayOfNulls<SimpleStop>(size)
        }
    }

    /**
     * Starts as an empty ArrayList, and the parcel constructor fills this same list.
     */
    var routes: List<SimpleRoute> = ArrayList()
        private set
    var name: String? = null
        private set
    var latitude = 0f
        private set
    var longitude = 0f
        private set
    var stopId: String? = null
        private set
    /**
     * Private and without a getter, so this class only sets it and passes it through the parcel.
     */
    private var agency: Agency? = null

    constructor()

    protected constructor(source: Parcel) {
        name = source.readString()
        latitude = source.readFloat()
        longitude = source.readFloat()
        stopId = source.readString()
        agency = source.readParcelable(Agency::class.java.classLoader)
        // readList adds into the existing list, so routes must still be the initial empty
        // ArrayList at this point. It is read last because writeToParcel writes it last.
        source.readList(routes, SimpleRoute::class.java.classLoader)
    }

    constructor(
            stopId: String,
            stopName: String,
            latitude: Float,
            longitude: Float,
            agency: Agency,
            servicingRoutes: List<SimpleRoute>
    ) {
        name = stopName
        this.latitude = latitude
        this.longitude = longitude
        this.stopId = stopId
        this.agency = agency
        // Stores the passed list itself, not a copy.
        routes = servicingRoutes
    }

    override fun compareTo(other: SimpleStop) = compareName(other)

    fun compareName(other: SimpleStop): Int {
        // Compares names with a new NaturalOrderComparator. A stop built with the no-argument
        // constructor still has a null name.
        return NaturalOrderComparator().compare(name, other.name)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeFloat(latitude)
        writeFloat(longitude)
        writeString(stopId)
        writeParcelable(agency, flags)
        // The routes are written after the agency, and the parcel constructor must read them in
        // the same position.
        writeList(routes)
    }

    override fun describeContents() = 0
}
