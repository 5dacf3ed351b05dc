/*
 * Holds one service alert that Gson parses from JSON field names and passes it between Android
 * components as a Parcelable, so CREATOR and writeToParcel must handle the same fields in the same
 * order. It also matches the alert's affected route codes against SimpleRoute values and renders
 * the optional short description as HTML.
 */
package com.meltalin.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.meltalin.common.model.simple.SimpleRoute
import com.google.gson.annotations.SerializedName

data class AlertModel(
        @SerializedName("headline") val headline: String,
        @SerializedName("affected_routes") private val affectedRoutes: ArrayList<String>,
        @SerializedName("short_desc") private val shortDescription: String?,
        @SerializedName("long_desc_html") val longDescription: String
        ) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AlertModel> = object : Parcelable.Creator<AlertModel> {
            override fun createFromParcel(source: Parcel): AlertModel {
                // Reads fields in writeToParcel order: the headline, then the route count and that
                // many codes, then the nullable short description, then the long description.
                return AlertModel(source.readString()!!, ArrayList<String>().apply {
                    val count = source.readInt()
                    // A count of zero adds nothing, because the range 1..0 is empty.
                    for (i in 1..count) add(source.readString()!!)
                }, source.readString(), source.readString()!!)
            }

            override fun newArray(size: Int): Array<AlertModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Keeps the codes of relevantRoutes that appear in affectedRoutes, in relevantRoutes order.
     * The match is exact, so "10a" does not match "10A" here although affectsRoute would match
     * them. A code listed twice in relevantRoutes appears twice in the result.
     */
    fun filterAffectedRoutes(relevantRoutes: List<SimpleRoute>): List<String> {
        val filtered = ArrayList<String>()
        relevantRoutes.forEach {
            if (affectedRoutes.contains(it.code)) filtered.add(it.code!!)
        }
        return filtered
    }

    fun affectsRoute(route: SimpleRoute): Boolean {
        // Compares without regard to case, so a route code "10a" matches an affected code "10A".
        // The !! throws if the route has no code.
        affectedRoutes.forEach { if (route.code!!.equals(it, ignoreCase = true)) return true }
        return false
    }

    override fun describeContents() = 0

    /**
     * Returns null when the alert has no short description.
     */
    fun getShortDescription() = if (shortDescription != null) Html.fromHtml(shortDescription) else null

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(headline)
        // The count goes before the codes so that createFromParcel knows how many strings to read.
        writeInt(affectedRoutes.size)
        affectedRoutes.forEach { writeString(it) }
        writeString(shortDescription)
        writeString(longDescription)
    }
}
