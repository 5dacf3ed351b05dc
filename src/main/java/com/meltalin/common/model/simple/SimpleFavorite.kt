/*
 * Links a stop and a route into a favorite with a user-given nickname and a sort order, and
 * carries it as a Parcelable. Favorites sort by order, smallest first. A favorite created without
 * an order gets defaultSortOrder, which is -1. CREATOR and writeToParcel both use the parcel order
 * nickname, order, stop, route.
 */
package com.meltalin.common.model.simple

import android.os.Parcel
import android.os.Parcelable

class SimpleFavorite(
        val stop: SimpleStop,
        val route: SimpleRoute,
        val nickname: String,
        private val order: Int = defaultSortOrder) : Parcelable, Comparable<SimpleFavorite> {

    companion object {
        /**
         * Used whenever the caller gives no order; no code in this class changes it.
         */
        private var defaultSortOrder = -1
        @JvmField val CREATOR: Parcelable.Creator<SimpleFavorite> = object : Parcelable.Creator<SimpleFavorite> {
            // Named arguments are evaluated in the written order, which must follow writeToParcel
            override fun createFromParcel(source: Parcel) = SimpleFavorite(
                    nickname = source.readString()!!,
                    order = source.readInt(),
                    stop = source.readParcelable(SimpleStop::class.java.classLoader),
                    route = source.readParcelable(SimpleRoute::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<SimpleFavorite>(size)
        }
    }

    /**
     * Gives the same result as calling the primary constructor without an order, so order becomes
     * defaultSortOrder.
     */
    constructor(stop: SimpleStop, route: SimpleRoute, nickname: String) : this(stop, route, nickname, defaultSortOrder)

    /**
     * Returns route.agency, so the result is null when the route has no agency.
     */
    fun getAgency() = route.agency

    override fun compareTo(other: SimpleFavorite) = compareOrder(other)

    /**
     * Sorts ascending by order: 1 against 4 gives -1. All favorites created without an order share
     * -1 and compare as equal.
     */
    fun compareOrder(other: SimpleFavorite) = if (this.order < other.order) -1 else if (this.order == other.order) 0 else 1

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nickname)
        writeInt(order)
        writeParcelable(stop, flags)
        writeParcelable(route, flags)
    }
}
