/*
 * Parcels a nullable list of nullable gift entries plus a nullable flag, using the same layout as
 * ReceiptTopItems. Each nullable value gets a presence int, the list also gets its size, and each
 * element is written through UserGiftsData. The reader and the writer must keep the same field
 * order.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@Keep
@DataModel
data class UserGifts (
    var data : List<UserGiftsData?>?,
    var hasData: Boolean?,
):Parcelable{
    companion object CREATOR : Parcelable.Creator<UserGifts> {
        override fun createFromParcel(parcel: Parcel): UserGifts {
            return UserGifts(
            if(parcel.readInt() == 0) null
            else parcel.readInt().let{ size -> ArrayList<UserGiftsData?>(size).apply{
                for(i in 0 until size)
                    this.add(if(parcel.readInt() == 0) null else UserGiftsData.createFromParcel(parcel))
            }},
                if(parcel.readInt() == 0) null else parcel.readInt() != 0)

        }

        override fun newArray(size: Int): Array<UserGifts?> {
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
        hasData.apply{
            if(this == null)
                dest.writeInt(0)
            else{
                dest.writeInt(1)
                // True is stored as 1 and false as 0, and the reader turns it back into a Boolean
                // by comparing with 0.
                dest.writeInt((if(this) 1 else 0))
            }
        }
    }
}
