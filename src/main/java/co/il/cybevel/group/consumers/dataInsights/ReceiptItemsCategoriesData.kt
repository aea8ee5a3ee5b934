package co.il.cybevel.group.consumers.dataInsights

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 *  Represents the data of a single receipt items category
 *  @property categoryId Id of the inner category
 *  @property categoryName Name of the inner category
 *  @property systemAveragePrecentage Overall average percentage of the inner category
 *  @property systemImageUrl URL to the "main" image associated with the inner category
 *  @property userImageUrl URL to the "my" image associated with the inner category
 *  @property userPrecentage Overall percentage the user had on inner category
 *  @property color Color associated with the inner category
 */
@Keep
data class ReceiptItemsCategoriesData(
    var categoryId: Int?,
    var categoryName: String?,
    var systemAveragePrecentage: Double?,
    var systemImageUrl: String?,
    var userImageUrl: String?,
    var userPrecentage: Double?,
    var color: String
) :Parcelable {
    /**
     * Fields are read in declaration order, which must mirror writeToParcel exactly, since a
     * parcel carries no field names.
     */
    companion object {
        /**
         *  A Parcelable static creator needed in order to perform parcel operations
         *  on the object
         */
        @JvmField
        val CREATOR = object: Parcelable.Creator<ReceiptItemsCategoriesData> {
            /**
             *  A "read" operation must match with its following "write" operation.
             */
            override fun createFromParcel(parcel: Parcel) = ReceiptItemsCategoriesData(
                categoryId = if (parcel.readInt() == 0) null else parcel.readInt(),
                categoryName = parcel.readString(),
                systemAveragePrecentage = if (parcel.readInt() == 0) null else parcel.readDouble(),
                systemImageUrl = parcel.readString(),
                userImageUrl = parcel.readString(),
                userPrecentage = if (parcel.readInt() == 0) null else parcel.readDouble(),
                color = parcel.readString()!!
            )

            // Array elements start as null and are filled by the framework.
            override fun newArray(size: Int) = arrayOfNulls<ReceiptItemsCategoriesData>(size)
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
        // A nullable Int needs an explicit 0 or 1 marker because writeInt has no null form; a
        // missing id becomes a single 0.
        categoryId.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }

        // Strings need no marker, as writeString and readString carry null themselves.
        out.writeString(categoryName)

        // The Double is written only after a 1 marker, so the reader must check that marker before
        // calling readDouble.
        systemAveragePrecentage.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeDouble(it)
            }
        }

        out.writeString(systemImageUrl)
        out.writeString(userImageUrl)

        // Same marker pattern as the system average, so both percentages keep null apart from 0.0.
        userPrecentage.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeDouble(it)
            }
        }

        // Non-null color is read back with !!, so a parcel missing this string makes reading
        // throw.
        out.writeString(color)
    }
}
