/*
 * Carries one month-year slice of insight data and moves it across Android Parcels. Each of the
 * eight nullable fields is written as an int presence flag (0 for null, 1 for present), followed
 * by its value. The secondary constructor reads the fields back in the same declaration order.
 * Nested objects are handled by their own writeToParcel and CREATOR.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@DataModel
@Keep
data class MonthYearData(
    var hasData: Boolean?,
    var totalReceiptScanned: Int?,
    var points: Points?,
    var receiptItemsCategories: ReceiptItemsCategories?,
    var receiptScan: ReceiptScan?,
    var receiptTopItems: ReceiptTopItems?,
    var userGifts: UserGifts?,
    var value: Int?
) : Parcelable {
    /**
     * Rebuilds an instance from a parcel made by writeToParcel. Kotlin evaluates the arguments
     * left to right, so each one reads its flag and value in the order they were written. For
     * example, the ints 1,1 give hasData = true, while a single 0 gives null and the next int is
     * totalReceiptScanned's flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Points.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ReceiptItemsCategories.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ReceiptScan.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ReceiptTopItems.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else UserGifts.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (hasData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans are sent as ints, 1 for true and 0 for false, to match the != 0 test when
            // reading.
            parcel.writeInt(if (hasData!!) 1 else 0)
        }
        if (totalReceiptScanned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalReceiptScanned!!)
        }
        if (points == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nested object writes its data straight after the flag, so its writeToParcel must
            // stay in step with the CREATOR that the constructor calls.
            points!!.writeToParcel(parcel, flags)
        }
        if (receiptItemsCategories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiptItemsCategories!!.writeToParcel(parcel, flags)
        }
        if (receiptScan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiptScan!!.writeToParcel(parcel, flags)
        }
        if (receiptTopItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiptTopItems!!.writeToParcel(parcel, flags)
        }
        if (userGifts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userGifts!!.writeToParcel(parcel, flags)
        }
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonthYearData> = object : Parcelable.Creator<MonthYearData> {
            override fun createFromParcel(parcel: Parcel): MonthYearData {
                return MonthYearData(parcel)
            }

            override fun newArray(size: Int): Array<MonthYearData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
