/*
 * Holds a named questionnaire with the user's interaction and its questions, mapped from JSON by
 * Gson and passed through an Android Parcel. writeToParcel puts the id, the name, the
 * UserInteraction, then the question count and each Question. The Parcel constructor reads them
 * back in that order, handing each nested record to its own creator.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

data class Questionnaire(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("userInteraction") val userInteraction: UserInteraction,
    @SerializedName("questions") val questions: List<Question>
) : Parcelable {
    /**
     * The UserInteraction creator is fetched by reflection from its static CREATOR field, so
     * getField throws if that type has none.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        (UserInteraction::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as UserInteraction,
        parcel.readInt().let { size ->
            ArrayList<Question>(size).apply {
                repeat(size) {
                    add(Question.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        userInteraction.writeToParcel(parcel, flags)
        parcel.writeInt(questions.size)
        questions.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Questionnaire> {
        override fun createFromParcel(parcel: Parcel): Questionnaire {
            return Questionnaire(parcel)
        }

        override fun newArray(size: Int): Array<Questionnaire?> {
            return arrayOfNulls(size)
        }
    }
}
