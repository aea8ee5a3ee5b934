/*
 * Pairs an answer id with an optional value for Gson to serialize into a request.
 */
package co.il.cybevel.group.consumers.entities.ads

import com.google.gson.annotations.SerializedName

data class AnswerItemRequest(
    @field:SerializedName("id")
    var id: Int,

    @field:SerializedName("value")
    var value: String?
)
