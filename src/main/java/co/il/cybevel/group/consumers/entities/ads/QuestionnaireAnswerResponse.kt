/*
 * Holds an updated UserInteraction, four optional summary strings and two ints for the delay
 * before the right answer is shown and the tries left, mapped from JSON by Gson. It passes through
 * an Android Parcel, with the constructor reading the fields in the order writeToParcel writes
 * them.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

data class QuestionnaireAnswerResponse(
    @SerializedName("interaction") val interaction: UserInteraction,
    @SerializedName("summaryTitle") val summaryTitle: String?,
    @SerializedName("summarySubTitle") val summarySubTitle: String?,
    @SerializedName("summaryLinkTitle") val summaryLinkTitle: String?,
    @SerializedName("summaryLinkUrl") val summaryLinkUrl: String?,
    @SerializedName("timeToShowRightAnswerInSec") val timeToShowRightAnswerInSec: Int,
    @SerializedName("numberOfRemainingTries") val numberOfRemainingTries: Int,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        (UserInteraction::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as UserInteraction,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        interaction.writeToParcel(parcel, flags)
        parcel.writeString(summaryTitle)
        parcel.writeString(summarySubTitle)
        parcel.writeString(summaryLinkTitle)
        parcel.writeString(summaryLinkUrl)
        // timeToShowRightAnswerInSec is written before numberOfRemainingTries to match the
        // constructor's reads; since both are ints, swapping them would exchange the values
        // without any error.
        parcel.writeInt(timeToShowRightAnswerInSec)
        parcel.writeInt(numberOfRemainingTries)
    }

    companion object CREATOR : Parcelable.Creator<QuestionnaireAnswerResponse> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireAnswerResponse {
            return QuestionnaireAnswerResponse(parcel)
        }

        override fun newArray(size: Int): Array<QuestionnaireAnswerResponse?> {
            return arrayOfNulls(size)
        }
    }
}
