/*
 * Base for question-flow fragments: on attach it casts the host context to AnswerListener, and
 * subclasses may override empty hooks for intro dismissal and reset, and for answer success or
 * failure.
 */
package co.il.cybevel.group.consumers.ads

import android.content.Context
import co.il.cybevel.group.consumers.entities.ads.QuestionnaireInteractionsAnswer
import co.il.cybevel.group.consumers.fragments.common.BaseFragment

abstract class BaseQuestionFragment : BaseFragment() {

    lateinit var questionInteraction: AnswerListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        questionInteraction = context as AnswerListener
    }

    open fun onIntroDismissed() {}

    open fun onIntroReset() {}

    open fun onAnswerSubmitted(answerResponse: QuestionnaireInteractionsAnswer) {}

    open fun onAnswerFailed() {}
}
