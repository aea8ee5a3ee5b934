/*
 * Carries one advertisement as received in JSON, with each property mapped through Gson by its
 * SerializedName key; interaction, questionnaireId and rewardActionType are declared nullable.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor, so the object can travel in Bundles.
 */
@Parcelize
data class AdvertisingDto(
    @SerializedName("description") val description: String,
    @SerializedName("exposureUserCount") val exposureUserCount: Int,
    @SerializedName("id") val id: Int,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("interaction") val interaction: UserInteraction?,
    @SerializedName("name") val name: String,
    @SerializedName("questionnaireId") val questionnaireId: Int?,
    @SerializedName("rewardActionType") val rewardActionType: String?,
    @SerializedName("rewardValue") val rewardValue: Int,
    @SerializedName("title") val title: String,
    @SerializedName("videoUrl") val videoUrl: String
) : Parcelable
