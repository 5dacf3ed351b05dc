/*
 * Holds the arrivals and alerts returned for a stop and lets them pass between Android components
 * as a Parcelable. writeToParcel writes a count followed by that many items for arrivals, then
 * does the same for alerts. CREATOR reads them back in exactly that order.
 */
package com.meltalin.common.api

import android.os.Parcel
import android.os.Parcelable
import com.meltalin.common.model.AlertModel
import com.meltalin.common.model.BusArrivalModel
import com.google.gson.annotations.SerializedName

public data class BusArrivalResponse(
    @SerializedName("arrivals") val arrivals: List<BusArrivalModel>,
    @SerializedName("alerts") val alerts: List<AlertModel>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(arrivals.size)
        arrivals.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(alerts.size)
        alerts.forEach {
            // Alerts are written through their own writeToParcel with no class header, unlike
            // arrivals, so createFromParcel must read them with AlertModel.CREATOR rather than
            // readParcelable.
            it.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BusArrivalResponse> {
        override fun createFromParcel(parcel: Parcel): BusArrivalResponse {
            val arrivalsSize = parcel.readInt()
            val arrivalModels = ArrayList<BusArrivalModel>(arrivalsSize)
            // Counts down from the stored size, so it reads exactly that many items and none when
            // the size is zero.
            for (i in arrivalsSize downTo 1) {
                arrivalModels.add(parcel.readParcelable(BusArrivalResponse::class.java.classLoader))
            }

            val alertsSize = parcel.readInt()
            val alertModels = ArrayList<AlertModel>(alertsSize)
            for (i in alertsSize downTo 1) {
                alertModels.add(AlertModel.CREATOR.createFromParcel(parcel))
            }

            return BusArrivalResponse(arrivalModels, alertModels)
        }

        override fun newArray(size: Int): Array<BusArrivalResponse?> {
            return arrayOfNulls(size)
        }
    }
}
