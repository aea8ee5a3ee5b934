package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 *  Data model used as data holder of a single entry within the receipt scans report response.
 *  @property percentage The percentage of this scan mode
 *  @property scanModeType The scan mode type
 */
@Keep
data class ReceiptScanData(
    var percentage: Double?,
    var scanModeType: String?
) :Parcelable {
    /**
     *  A Parcelable static creator needed in order to perform parcel operations
     *  on the object
     */
    companion object {
        /**
         * Reading must follow the write order of a percentage marker, an optional Double, then the
         * string.
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<ReceiptScanData> {
            /**
             * A "read" operation must match with its following "write" operation.
             */
            override fun createFromParcel(parcel: Parcel) = ReceiptScanData(
                percentage = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                scanModeType = parcel.readString()
            )
            // Array elements start as null and are filled by the framework.
            override fun newArray(size: Int) = arrayOfNulls<ReceiptScanData>(size)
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
        // The marker keeps a null percentage distinct from 0.0; a present 12.5 is written as 1
        // followed by 12.5.
        percentage.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeDouble(it)
            }
        }

        // writeString accepts null directly, so scanModeType needs no separate marker.
        out.writeString(scanModeType)
    }
}
