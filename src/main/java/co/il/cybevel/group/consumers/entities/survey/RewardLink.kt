/*
 * Holds a link's URL, its title and whether it opens in a new tab, read from JSON by Gson. It is
 * flattened into a Parcel in url, title, flag order. EndSurveyResponse embeds it inline, so this
 * order must match the reader below.
 */
package co.il.cybevel.group.consumers.entities.survey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

data class RewardLink(
    @SerializedName("url")          val url          : String,
    @SerializedName("title")        val title        : String,
    @SerializedName("openInNewTab") val openInNewTab : Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.url)
        parcel.writeString(this.title)
        // The boolean is stored as an int: 1 for true and 0 for false.
        parcel.writeInt(if (this.openInNewTab) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RewardLink> = object : Parcelable.Creator<RewardLink> {
            // Any non-zero int reads back as true; the !! calls throw if url or title is missing.
            override fun createFromParcel(parcel: Parcel)    = RewardLink(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0)

            override fun newArray(size: Int): Array<RewardLink?> { return arrayOfNulls(size) }
        }
    }
}
