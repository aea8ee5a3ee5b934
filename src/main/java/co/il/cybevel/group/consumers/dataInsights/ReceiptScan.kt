package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 *  Data model used as a response of the receipt scans report request. It may contain
 *  multiple entries of "receipt scan data".
 *  @property data The list of received receipt scan data
 *  @property hasData Whether the response contains data
 */
@Keep
data class ReceiptScan(
    var data: MutableList<ReceiptScanData?>?,
    var hasData: Boolean?
) :Parcelable {
    /**
     *  A Parcelable static creator needed in order to perform parcel operations
     *  on the object
     */
    companion object {
        /**
         * Reads mirror writeToParcel: list marker, size, per-element markers, then the Boolean
         * marker and value.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<ReceiptScan> {
            override fun createFromParcel(parcel: Parcel): ReceiptScan {
                /**
                 * A "read" operation must match with its following "write" operation.
                 */
                return ReceiptScan(
                    data = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The list is rebuilt at the written size, with null kept for each element
                        // written as 0.
                        MutableList (parcel.readInt()) {
                            // This is a call to the inner CREATOR
                            if (parcel.readInt() == 0) null else ReceiptScanData.CREATOR.createFromParcel(parcel)
                        }
                    },
                    hasData = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            // Array elements start as null and are filled by the framework.
            override fun newArray(size: Int) = arrayOfNulls<ReceiptScan>(size)
        }
    }

    /**
     *  No special objects such as file descriptors are contained
     */
    override fun describeContents() = 0

    /**
     *  Writes parcel members out .
     *  Important - once you "write" objects to parcel
     *  you must "read" them afterwards by using CREATOR
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null list writes just 0; an empty list writes 1 then 0, so the two survive the round
        // trip as different values.
        data.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach {
                    // Each element gets its own marker so null entries keep their index.
                    if (it == null) out.writeInt(0)
                    else {
                        out.writeInt(1)
                        it.writeToParcel(out, flags)
                    }
                }
            }
        }

        // Null, false and true map to (0), (1, 0) and (1, 1).
        hasData.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
    }
}
