/*
 * Represents one direction a user can choose for a route, with headsign text, a direction label
 * and an order used for sorting, and carries it as a Parcelable. appendHeadsign can merge several
 * headsigns into one entry, so headsign is the only mutable property. Entries sort by order,
 * largest first.
 */
package com.meltalin.common.model.simple

import android.os.Parcel
import android.os.Parcelable

class DirectionChooserModel(
        headsign: String,
        order: Int,
        direction: String,
        route: SimpleRoute
) : Parcelable, Comparable<DirectionChooserModel> {

    /**
     * Only appendHeadsign changes this value from outside construction.
     */
    var headsign = headsign
        private set
    val direction = direction
    val order = order
    val route = route

    // Named arguments are evaluated in the written order, which must follow writeToParcel
    constructor(source: Parcel) : this(
            headsign = source.readString()!!,
            direction = source.readString()!!,
            order = source.readInt(),
            route = source.readParcelable(SimpleRoute::class.java.classLoader)
    )

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DirectionChooserModel> {
            override fun createFromParcel(source: Parcel) = DirectionChooserModel(source)
            override fun newArray(size: Int) = arrayOfNulls<DirectionChooserModel>(size)
        }
    }

    override fun compareTo(other: DirectionChooserModel) = compareOrder(other)

    /**
     * Sorts descending by order: 5 against 2 gives -1, so 5 comes before 2.
     */
    fun compareOrder(other: DirectionChooserModel) = if (this.order > other.order) -1 else if (this.order == other.order) 0 else 1

    /**
     * Adds the new text on its own line: "A" followed by appendHeadsign("B") gives "A\nB".
     */
    fun appendHeadsign(headsign: String) { this.headsign += "\n" + headsign }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(headsign)
        writeString(direction)
        writeInt(order)
        // Writes the route as a nested Parcelable; the parcel constructor reads it back with
        // SimpleRoute's class loader.
        writeParcelable(route, flags)
    }
}
