/*
 * Parcels one gift entry as a nullable id followed by two nullable strings, which createFromParcel
 * reads back in the same order.
 */
package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import core.model.annotation.DataModel

@Keep
@DataModel
data class UserGiftsData (
    var giftId : Int?,
    var imageUrl: String?,
    var name: String?,
):Parcelable{
    companion object CREATOR : Parcelable.Creator<UserGiftsData> {
        override fun createFromParcel(parcel: Parcel): UserGiftsData {
            // The first int flags whether an id follows, so a null id takes one int, while id 7
            // takes two, 1 then 7.
            return UserGiftsData(
                if(parcel.readInt() == 0) null
                else parcel.readInt(),
                parcel.readString(),
                parcel.readString())

        }

        override fun newArray(size: Int): Array<UserGiftsData?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        giftId.apply{
            if(this == null)
                dest.writeInt(0)
            else{
                dest.writeInt(1)
                dest.writeInt(this)}
        }
        // Strings are written directly because Parcel.writeString accepts null and readString
        // returns it.
        dest.writeString(imageUrl)
        dest.writeString(name)
    }
}
