/*
 * Holds the data returned when a survey ends: a title, reward points and type, an optional reward
 * link, an optional code, and an optional deep link. Gson reads it from JSON, and it travels
 * between Android components as a Parcelable. The nested RewardLink is written inline after an int
 * presence flag, so the reader must consume every field in exactly the order written.
 */
package co.il.cybevel.group.consumers.entities.survey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

data class EndSurveyResponse(
    @SerializedName("title")               val title              : String,
    @SerializedName("subTitle")            val subTitle           : String?,
    @SerializedName("rewardPoints")        val rewardPoints       : Int,
    @SerializedName("rewardLink")          val rewardLink         : RewardLink?,
    @SerializedName("codeTitle")           val codeTitle          : String?,
    @SerializedName("codeText")            val codeText           : String?,
    @SerializedName("rewardType")          val rewardType         : Int,
    @SerializedName("endSurveyDeepLink")   val endSurveyDeepLink  : String?,
    @SerializedName("endSurveyDeepLinkTitle") val endSurveyDeepLinkTitle  : String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        parcel.writeString(this.subTitle)
        parcel.writeInt(this.rewardPoints)
        // A 0 or 1 int marks whether a RewardLink follows, because its inline fields cannot encode
        // null themselves. For example, a null link writes just 0, and the next value read is
        // codeTitle.
        if (rewardLink == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes url, title and the flag straight into this parcel with no class name, so
            // reading must call RewardLink.CREATOR directly.
            this.rewardLink.writeToParcel(parcel, flags)
        }
        parcel.writeString(this.codeTitle)
        parcel.writeString(this.codeText)
        parcel.writeInt(this.rewardType)
        parcel.writeString(this.endSurveyDeepLink)
        parcel.writeString(this.endSurveyDeepLinkTitle)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EndSurveyResponse> = object : Parcelable.Creator<EndSurveyResponse> {
            override fun createFromParcel(parcel: Parcel): EndSurveyResponse {
                return EndSurveyResponse(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0)
                        null
                    else {
                        // Reached only when the flag was non-zero; it consumes the three
                        // RewardLink values before codeTitle is read.
                        RewardLink.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<EndSurveyResponse?> { return arrayOfNulls(size) }
        }
    }
}
