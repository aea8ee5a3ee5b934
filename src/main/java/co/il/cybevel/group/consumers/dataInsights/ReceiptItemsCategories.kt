package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 *  Represents the response to the receipt items categories request
 *  @property data Data arrived from the api call
 *  @property hasData Whether the api call returned data or not
 */
@Keep
data class ReceiptItemsCategories(
    var data: MutableList<ReceiptItemsCategoriesData?>?,
    var hasData: Boolean?
): Parcelable {
    /**
     * Every nullable field travels as an int marker, 0 for null and 1 for present, followed by the
     * value only when present.
     */
    companion object {
        /**
         *  A Parcelable static creator needed in order to perform parcel operations
         *  on the object
        */
        @JvmField
        val CREATOR = object: Parcelable.Creator<ReceiptItemsCategories> {
            override fun createFromParcel(parcel: Parcel): ReceiptItemsCategories {
                /**
                 *  A "read" operation must match with its following "write" operation.
                 */
                return ReceiptItemsCategories(
                    data = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The element count is read before the elements, so for a list of 3 the
                        // reader sees 1, 3, then one marker per element.
                        MutableList(parcel.readInt()) {
                            // This is a call to the inner CREATOR
                            if (parcel.readInt() == 0) null else ReceiptItemsCategoriesData.CREATOR.createFromParcel(
                                parcel
                            )
                        }
                    },
                    hasData = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            // Array elements start as null and are filled by the framework.
            override fun newArray(size: Int) = arrayOfNulls<ReceiptItemsCategories>(size)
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
        // Writes 0 for a null list and 1 then the size for a non-null one, so an empty list (1, 0)
        // stays distinct from null.
        data.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach {
                    // Null elements keep their position with a 0 marker, so the list size written
                    // above still matches on read.
                    if (it == null) out.writeInt(0)
                    else {
                        out.writeInt(1)
                        it.writeToParcel(out, flags)
                    }
                }
            }
        }

        // A Boolean is written as an int pair, giving null, false (1, 0) and true (1, 1) as three
        // separate states.
        hasData.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
    }
}
