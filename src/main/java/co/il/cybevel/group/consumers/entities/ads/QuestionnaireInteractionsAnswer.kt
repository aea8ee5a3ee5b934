/*
 * Holds one answer record for a question within an interaction, read from JSON by Gson under the
 * serialized names.
 */
package co.il.cybevel.group.consumers.entities.ads

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable implementation from the constructor properties.
 */
@Parcelize
data class QuestionnaireInteractionsAnswer(
    @SerializedName("questionId")
    val questionId: Int,
    @SerializedName("interactionId")
    val interactionId: Int,
    @SerializedName("answerId")
    val answerId: Int,
    @SerializedName("rightAnswersIds")
    val rightAnswersIds: List<Int>,
    @SerializedName("interactionAnswerText")
    val interactionAnswerText: String,
) : Parcelable
