/*
 * Holds one question with its answers, mapped from JSON by Gson through the serialized names, and
 * moves it through an Android Parcel. The Parcel constructor reads back exactly what writeToParcel
 * wrote, in the same order.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

data class Question(
    @SerializedName("id") val id: Int,
    @SerializedName("questionnaireId") val questionnaireId: Int,
    @SerializedName("question") val question: String,
    @SerializedName("userAnswer") val userAnswer: Boolean?,
    @SerializedName("answers") val answers: List<Answer>
) : Parcelable {
    /**
     * Any change in order or type on one side shifts every later read, and the !! throws if
     * question comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        // a zero flag means no answer, otherwise the answer follows
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt().let { size ->
            ArrayList<Answer>(size).apply {
                // The count written first tells how many Answer records follow; with zero the list
                // stays empty.
                repeat(size) {
                    add(Answer.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questionnaireId)
        parcel.writeString(question)
        // presence flag, then the value when there is one
        if (userAnswer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: true writes 1 then 1, false writes 1 then 0, while null writes only 0.
            parcel.writeInt(if (userAnswer) 1 else 0)
        }
        parcel.writeInt(answers.size)
        answers.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
