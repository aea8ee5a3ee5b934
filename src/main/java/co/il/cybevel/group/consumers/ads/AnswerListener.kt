/*
 * Host callback that receives an answer and its value, either of which may be null.
 */
package co.il.cybevel.group.consumers.ads

import co.il.cybevel.group.consumers.entities.ads.Answer

interface AnswerListener {
    fun onAnswer(answer: Answer?, answerValue: String?)
}
