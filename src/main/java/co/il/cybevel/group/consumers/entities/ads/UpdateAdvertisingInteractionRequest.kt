/*
 * Request body for updating an advertising interaction, serialized by Gson under the listed names.
 */
package co.il.cybevel.group.consumers.entities.ads

import com.google.gson.annotations.SerializedName

/**
 * completed and both interaction ids are mutable for setting after construction; the ids and
 * watchedWithSound may be null.
 */
data class UpdateAdvertisingInteractionRequest(
    @SerializedName("advertisingId")
    val advertisingId: Int,
    @SerializedName("completed")
    var completed: Boolean,
    @SerializedName("questionnaireInteractionId")
    var questionnaireInteractionId: Int?,
    @SerializedName("advertisingInteractionId")
    var advertisingInteractionId: Int?,
    @SerializedName("totalWatchTimeInSec")
    val totalWatchTimeInSec: Int,
    @SerializedName("videoTotalTimeInSec")
    val videoTotalTimeInSec: Int,
    @SerializedName("watchedWithSound")
    val watchedWithSound: Boolean?,
)
