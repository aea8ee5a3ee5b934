/*
 * Holds one advertising interaction that Gson reads from or writes to JSON, with each property
 * bound to its JSON key through its backing field. It links an advertising id to a questionnaire
 * interaction and carries the reward and the summary text.
 */
package co.il.cybevel.group.consumers.entities.ads

import com.google.gson.annotations.SerializedName

/**
 * Start and watch times stay as raw strings with no parsing here, and only the two summary action
 * fields are nullable.
 */
data class AdvertisingInteractionDto(
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("advertisingId")
    val advertisingId: Int,
    @field:SerializedName("questionnaireInteractionId")
    val questionnaireInteractionId: Int,
    @field:SerializedName("startTime")
    val startTime: String,
    @field:SerializedName("totalWatchTime")
    val totalWatchTime: String,
    @field:SerializedName("completed")
    val completed: Boolean,
    @field:SerializedName("rewardValue")
    val rewardValue: Int,
    @field:SerializedName("sourceType")
    val sourceType: Int,
    @field:SerializedName("summaryTitle")
    val summaryTitle: String,
    @field:SerializedName("summaryText")
    val summaryText: String,
    @field:SerializedName("summaryActionTitle")
    val summaryActionTitle: String?,
    @field:SerializedName("summaryActionLink")
    val summaryActionLink: String?
)
