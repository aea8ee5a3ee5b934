/*
 * Moves a nullable list of nullable receipt items and a nullable flag across a Parcel, field by
 * field in a fixed order. writeToParcel puts a presence int before each nullable value and a size
 * before the list. createFromParcel reads the same ints back in the same order, so the two methods
 * must change together.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@Keep
@DataModel
data class ReceiptTopItems (
    var data : MutableList<ReceiptTopItemsData?>?,
    var hasData: Boolean?,
):Parcelable{
    companion object CREATOR : Parcelable.Creator<ReceiptTopItems> {
        override fun createFromParcel(parcel: Parcel): ReceiptTopItems {
            // For a list [item, null] with hasData true, the values read are 1, 2, 1, the item's
            // string, 0, 1, 1.
            return ReceiptTopItems(
                if(parcel.readInt() == 0) null
                else parcel.readInt().let{ size -> ArrayList<ReceiptTopItemsData?>(size).apply{
                    for(i in 0 until size)
                    this.add(if(parcel.readInt() == 0) null else ReceiptTopItemsData.createFromParcel(parcel))
                }},
               if(parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ReceiptTopItems?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.apply{
            if(this == null)
            dest.writeInt(0)
            else
            {
                dest.writeInt(1)
                dest.writeInt(this.size)
                for(i in this)
                if(i == null)
                    dest.writeInt(0)
                else
                {
                    dest.writeInt(1)
                    i.writeToParcel(dest,flags)
                }
            }
        }
        // The flag is written after the list because the reader takes it last.
        hasData.apply{
            if(this == null)
                dest.writeInt(0)
            else{
                dest.writeInt(1)
                dest.writeInt((if(this) 1 else 0))
            }
        }
    }
}
