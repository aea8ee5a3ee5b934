/*
 * Models one answer option of a question, which Gson maps from JSON and Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

data class Answer(
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("questionId")
    val questionId: Int,
    @field:SerializedName("answer")
    val answer: String,
    @field:SerializedName("userAnswer")
    val userAnswer: Boolean,
    @field:SerializedName("isRightAnswer")
    var isRightAnswer: Boolean
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. A boolean comes back true for
     * any nonzero int, and a null string fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questionId)
        parcel.writeString(answer)
        parcel.writeInt(if (userAnswer) 1 else 0)
        parcel.writeInt(if (isRightAnswer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when unparcelling, and newArray hands back an
     * all-null array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
