/*
 * Holds a list of nullable PointsData entries plus a hasData flag, and parcels them. The list is
 * written as a presence flag, then its size, then a flag and data for each element, so null
 * elements survive the round trip. hasData follows as a flag plus a 0/1 int.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@DataModel
@Keep
data class Points(
    var data: List<PointsData?>?,
    var hasData: Boolean?

) : Parcelable {
    constructor(parcel: Parcel) : this(
        // presence flag first, then the element count
        parcel.readInt().let {
            // The list block is read in full before hasData's flag. For example, the ints 1,2,0,1
            // and then one entry give the two-element list [null, entry].
            if (it == 0) null else parcel.readInt().let { size ->
                ArrayList<PointsData?>(size).apply {
                    for (i in 0 until size) {
                        add(
                            if (parcel.readInt() == 0) null else PointsData.CREATOR.createFromParcel(
                                parcel
                            )
                        )
                    }
                }
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size must come before the elements, because the reader uses it to size the
            // ArrayList and to bound its loop.
            parcel.writeInt(data!!.size)
            data!!.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        if (hasData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A null hasData has already been written as a 0 flag, so only true (1) and false (0)
            // reach this line.
            parcel.writeInt(if (hasData == true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Points> = object : Parcelable.Creator<Points> {
            override fun createFromParcel(parcel: Parcel): Points {
                return Points(parcel)
            }

            override fun newArray(size: Int): Array<Points?> {
                return arrayOfNulls(size)
            }
        }
    }
}
