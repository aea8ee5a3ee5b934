/*
 * Request body carrying the answers to one question of a questionnaire interaction, each in the
 * id/value shape of AnswerItemRequest, with isLastQuestion marking the final question.
 */
package co.il.cybevel.group.consumers.entities.ads

import com.google.gson.annotations.SerializedName

data class AnswerRequest(
    @field:SerializedName("questionnaireId")
    var questionnaireId: Int,
    @field:SerializedName("questionnaireInteractionId")
    var questionnaireInteractionId: Int,
    @field:SerializedName("answers")
    var answers: List<AnswerItemRequest>,
    @field:SerializedName("questionId")
    var questionId: Int,
    @field:SerializedName("isLastQuestion")
    var isLastQuestion: Boolean
)
