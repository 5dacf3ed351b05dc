/*
 * Represents a train stop for Agency.CTA_TRAIN with an id, a name, coordinates, an isAda flag,
 * nine line-membership flags and a stop index, and hands the id, name and coordinates to
 * SimpleStop along with a new empty mutable list. Equality and hashing cover all fifteen
 * constructor values. The Parcelable support writes those values in a fixed order that CREATOR
 * reads back in the same order. Adding a field means updating equals, hashCode, toString,
 * writeToParcel and createFromParcel together.
 */
package com.meltalin.chicago.model

import android.os.Parcel
import android.os.Parcelable
import com.meltalin.common.agency.Agency
import com.meltalin.common.model.simple.SimpleStop

/**
 * Every constructor value is kept privately here, even the four that are also passed up to
 * SimpleStop.
 */
class CTATrainStopModel(
        private var xStopId: String,
        private var xStopName: String,
        private var xLatitude: Float,
        private var xLongitude: Float,
        private val isAda: Boolean,
        private val isRed: Boolean,
        private val isBlue: Boolean,
        private val isGreen: Boolean,
        private val isBrown: Boolean,
        private val isPurple: Boolean,
        private val isPurpleExpress: Boolean,
        private val isYellow: Boolean,
        private val isPink: Boolean,
        private val isOrange: Boolean,
        private val stopIndex: Int)
    : SimpleStop(xStopId, xStopName, xLatitude, xLongitude, Agency.CTA_TRAIN, mutableListOf()), Parcelable {

    /**
     * Each line flag has a read-only getter, but isAda has none; it takes part only in equality,
     * hashing, toString and parcelling.
     */
    fun isRed(): Boolean = isRed

    fun isBlue(): Boolean = isBlue

    fun isGreen(): Boolean = isGreen

    fun isBrown(): Boolean = isBrown

    fun isPurple(): Boolean = isPurple

    fun isPurpleExpress(): Boolean = isPurpleExpress

    fun isYellow(): Boolean = isYellow

    fun isPink(): Boolean = isPink

    fun isOrange(): Boolean = isOrange

    fun getStopIndex(): Int = stopIndex

    /**
     * Fields are checked one by one and the first mismatch returns false. Every field compared
     * here also feeds hashCode, so equal stops always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // After the `!is` check, other is smart-cast, which lets the later branches read its
            // private fields.
            other !is CTATrainStopModel -> false
            xStopId != other.xStopId -> false
            xStopName != other.xStopName -> false
            // The coordinates are compared with compareTo rather than with !=.
            xLatitude.compareTo(other.xLatitude) != 0 -> false
            xLongitude.compareTo(other.xLongitude) != 0 -> false
            isAda != other.isAda -> false
            isRed != other.isRed -> false
            isBlue != other.isBlue -> false
            isGreen != other.isGreen -> false
            isBrown != other.isBrown -> false
            isPurple != other.isPurple -> false
            isPurpleExpress != other.isPurpleExpress -> false
            isYellow != other.isYellow -> false
            isPink != other.isPink -> false
            isOrange != other.isOrange -> false
            stopIndex != other.stopIndex -> false
            else -> true
        }
    }

    /**
     * Uses the 31-multiplier polynomial, counting each boolean as 1 or 0 and letting Int overflow
     * wrap. For example, two stops that differ only in stopIndex, 3 against 4, get hashes exactly
     * 1 apart. If only isAda differs, ten more multiplications follow, so the gap is 31^10,
     * wrapped to 32 bits.
     */
    override fun hashCode(): Int {
        var result = xStopId.hashCode()
        result = 31 * result + xStopName.hashCode()
        result = 31 * result + xLatitude.hashCode()
        result = 31 * result + xLongitude.hashCode()
        result = 31 * result + (if (isAda) 1 else 0)
        result = 31 * result + (if (isRed) 1 else 0)
        result = 31 * result + (if (isBlue) 1 else 0)
        result = 31 * result + (if (isGreen) 1 else 0)
        result = 31 * result + (if (isBrown) 1 else 0)
        result = 31 * result + (if (isPurple) 1 else 0)
        result = 31 * result + (if (isPurpleExpress) 1 else 0)
        result = 31 * result + (if (isYellow) 1 else 0)
        result = 31 * result + (if (isPink) 1 else 0)
        result = 31 * result + (if (isOrange) 1 else 0)
        result = 31 * result + stopIndex
        return result
    }

    override fun toString(): String {
        return "CTATrainStopModel(xStopId=$xStopId, xStopName=$xStopName, xLatitude=$xLatitude, " +
                "xLongitude=$xLongitude, isAda=$isAda, isRed=$isRed, isBlue=$isBlue, isGreen=$isGreen, " +
                "isBrown=$isBrown, isPurple=$isPurple, isPurpleExpress=$isPurpleExpress, isYellow=$isYellow, " +
                "isPink=$isPink, isOrange=$isOrange, stopIndex=$stopIndex)"
    }

    /**
     * Writes each boolean as an Int of 1 or 0. The write order must match the read order in
     * createFromParcel exactly, or the values land in the wrong fields. The flags argument is not
     * used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(xStopId)
        parcel.writeString(xStopName)
        parcel.writeFloat(xLatitude)
        parcel.writeFloat(xLongitude)
        parcel.writeInt(if (isAda) 1 else 0)
        parcel.writeInt(if (isRed) 1 else 0)
        parcel.writeInt(if (isBlue) 1 else 0)
        parcel.writeInt(if (isGreen) 1 else 0)
        parcel.writeInt(if (isBrown) 1 else 0)
        parcel.writeInt(if (isPurple) 1 else 0)
        parcel.writeInt(if (isPurpleExpress) 1 else 0)
        parcel.writeInt(if (isYellow) 1 else 0)
        parcel.writeInt(if (isPink) 1 else 0)
        parcel.writeInt(if (isOrange) 1 else 0)
        parcel.writeInt(stopIndex)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<CTATrainStopModel> {
        override fun createFromParcel(parcel: Parcel): CTATrainStopModel {
            // Reads the values in the order writeToParcel wrote them. Any nonzero Int reads as
            // true.
            return CTATrainStopModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt())
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CTATrainStopModel?> {
            return arrayOfNulls(size)
        }
    }

}
