/*
 * Describes one points entry and parcels it. The three numeric fields each use an int presence
 * flag before their value. typeName relies on Parcel.writeString and readString, which carry null
 * themselves. The constructor reads the fields in exactly the order writeToParcel writes them.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@DataModel
@Keep
data class PointsData(
    var percentage: Double?,
    var points: Int?,
    var type: Int?,
    var typeName: String?
) : Parcelable {
    /**
     * Each flagged read takes its flag before its value, and a 0 flag skips the value entirely.
     * For example, the ints 0,1,5 give percentage null and points 5.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (percentage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(percentage!!)
        }
        if (points == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(points!!)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        parcel.writeString(typeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointsData> = object : Parcelable.Creator<PointsData> {
            override fun createFromParcel(parcel: Parcel): PointsData {
                return PointsData(parcel)
            }

            override fun newArray(size: Int): Array<PointsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
