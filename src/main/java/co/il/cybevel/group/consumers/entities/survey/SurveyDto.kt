package co.il.cybevel.group.consumers.entities.survey

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A survey as the home page survey box and surveys/get send it: its id, title and picture.
 */
@Parcelize
data class SurveyDto(
    @SerializedName("id")           val id          : Int,
    @SerializedName("title")        val title       : String?,
    @SerializedName("imageUrl")     val imageUrl    : String?
) : Parcelable
