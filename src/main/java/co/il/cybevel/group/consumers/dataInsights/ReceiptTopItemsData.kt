/*
 * Parcels a single nullable image URL as one string, so an item can be nested inside the
 * ReceiptTopItems list.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@Keep
@DataModel
data class ReceiptTopItemsData (
    var imageUrl: String?
):Parcelable{
    companion object CREATOR : Parcelable.Creator<ReceiptTopItemsData> {
        override fun createFromParcel(parcel: Parcel): ReceiptTopItemsData {
            // Reads exactly the one string that writeToParcel wrote, which leaves the parcel
            // positioned at the next list entry.
            return ReceiptTopItemsData(parcel.readString())
        }
        override fun newArray(size: Int): Array<ReceiptTopItemsData?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
    }
}
