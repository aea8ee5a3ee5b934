/*
 * A user's result for one questionnaire interaction, parsed by Gson and parcelable.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * winning, rewardValue, succeed and the answer list are nullable, so readers must handle their
 * being absent.
 */
@Parcelize
data class UserInteraction(
    @SerializedName("id")
    val id: Int,
    @SerializedName("questionnaireId")
    val questionnaireId: Int,
    @SerializedName("winning")
    val winning: Boolean?,
    @SerializedName("rewardValue")
    val rewardValue: Int?,
    @SerializedName("succeed")
    val succeed: Boolean?,
    @SerializedName("questionnaireInteractionsAnswers")
    val questionnaireInteractionsAnswers: List<QuestionnaireInteractionsAnswer>?,
) : Parcelable
