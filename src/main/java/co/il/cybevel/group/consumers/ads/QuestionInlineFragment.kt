/*
 * Shows one quiz question inline and reacts to the chosen answer. onCreate reads the question, its
 * position and the total count from the fragment arguments that newInstance packs. onViewCreated
 * then calls bindQuestion, which fills the question text and builds one numbered row per answer. A
 * tap disables every answer button, remembers the tapped one in selectedButton and hands its
 * Answer to questionInteraction. The outcome arrives through onAnswerSubmitted, which marks the
 * right answers, restyles and animates the rows and shows the feedback text, or through
 * onAnswerFailed, which turns the buttons back on.
 */
package co.il.cybevel.group.consumers.ads

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator
import app.bundle.DimensionUtils
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.ads.Answer
import co.il.cybevel.group.consumers.entities.ads.Question
import co.il.cybevel.group.consumers.entities.ads.QuestionnaireInteractionsAnswer

class QuestionInlineFragment : BaseQuestionFragment() {
    /**
     * Assigned only in onCreate from the arguments; if the fragment has no arguments it stays
     * uninitialized and the first access throws.
     */
    private lateinit var question: Question
    /**
     * Zero-based position; the content description shows it plus one, and only 0 gets the slide-in
     * animation.
     */
    private var questionIndex = 0
    private var totalQuestionsCount = 0
    /**
     * Set by selectAnswer before the answer is sent; onAnswerSubmitted asserts it is non-null, so
     * a result must follow a tap.
     */
    private var selectedButton: View? = null

    /**
     * One answer_button per row, in the same order as question.answers; rebuilt by bindQuestion
     * and used to enable, disable and restyle all answers together.
     */
    private val answerButtons = mutableListOf<Button>()

    override fun onIntroReset() {
    }

    /**
     * The loop must run before myAnswer.isRightAnswer is read: the button's tag is the same Answer
     * instance held in question.answers, so its flag only becomes correct once every answer is
     * marked from rightAnswersIds. For example, if the ids are [3] and the tapped answer has id 5,
     * every flag except the one for id 3 becomes false, and the tapped row is shown as wrong.
     */
    override fun onAnswerSubmitted(answerResponse: QuestionnaireInteractionsAnswer) {
        super.onAnswerSubmitted(answerResponse)
        val selectedButton = selectedButton!!
        val myAnswer = selectedButton.tag as Answer
        question.answers.forEach { answer ->
            answer.isRightAnswer = answerResponse.rightAnswersIds.contains(answer.id)
        }
        // The tapped button is passed as the highlighted button, whether it was right or wrong.
        updateAnswerStates(myAnswer.isRightAnswer, selectedButton as Button)
        showAnswerFeedback(myAnswer, answerResponse)
    }

    /**
     * Colours the feedback text green or red from the already updated flag, sets the returned
     * text, fades it in over 400 ms and announces it for screen readers; nothing happens if the
     * fragment has no context.
     */
    private fun showAnswerFeedback(answer: Answer,
                                   answerResponse: QuestionnaireInteractionsAnswer) {
        context?.apply {
            if (answer.isRightAnswer) {
                requireView().findViewById<TextView>(
                    R.id.answers_feedback)
                    .setTextColor(ContextCompat.getColor(this,
                        R.color.ads_green_text))
            } else {
                requireView().findViewById<TextView>(
                    R.id.answers_feedback)
                    .setTextColor(ContextCompat.getColor(this,
                        R.color.ads_red_text))
            }
            requireView().findViewById<TextView>(
                R.id.answers_feedback).text =
                answerResponse.interactionAnswerText
            YoYo.with(FadeInAnimator()).duration(400L).interpolate(AdsHelper.interpolator)
                .playOn(requireView().findViewById<TextView>(
                    R.id.answers_feedback))
            requireView().findViewById<TextView>(
                R.id.answers_feedback).announceForAccessibility(
                answerResponse.interactionAnswerText)
        }
    }

    /**
     * Only the buttons are re-enabled; selectedButton keeps the old choice until the next tap
     * replaces it.
     */
    override fun onAnswerFailed() {
        super.onAnswerFailed()
        answerButtons.forEach { button -> button.isEnabled = true }
    }

    /**
     * Needs the view, so it runs from onViewCreated. Example: index 2 of 5 questions gives a
     * description built from 3, 5 and the question text.
     */
    private fun bindQuestion() {
        requireView().findViewById<TextView>(
            R.id.question_text).text = question.question
        requireView().findViewById<TextView>(
            R.id.question_text).contentDescription =
            getString(R.string.ads_question_desc, questionIndex + 1,
                totalQuestionsCount,
                (requireView().findViewById<TextView>(
                    R.id.question_text) as TextView).text)

        // Only the first question slides in, 100 ms after binding; later questions are simply made
        // fully opaque.
        if (questionIndex == 0) {
            requireView().findViewById<TextView>(
                R.id.question_text).apply {
                postDelayed({ animateQuestionIn(this@QuestionInlineFragment) },
                    100L)
            }
        } else {
            requireView().findViewById<TextView>(
                R.id.question_text).alpha = 1F
        }
        // The container is emptied and the list cleared together so a second bind does not leave
        // stale rows or duplicate entries in answerButtons.
        requireView().findViewById<LinearLayout>(
            R.id.answers_button_container).removeAllViews()
        answerButtons.clear()
        val params =
            LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // One LayoutParams object is shared by every row, each placed 15 dp below the previous
        // one.
        params.setMargins(0, DimensionUtils.dpToPx(15), 0, 0)

        // One-based label shown beside each answer, so the answers read 1, 2, 3 and so on.
        var counter = 1
        question.answers.forEach { answer ->
            val answerButton: View = layoutInflater.inflate(
                R.layout.app_ads_question_item_layout,
                requireView().findViewById<LinearLayout>(
                    R.id.answers_button_container), false)
            answerButton.findViewById<TextView>(
                R.id.answer_counter).text = counter.toString()
            // This second button carries the same text; updateAnswerStates later recolours it and
            // animates its width as the highlight overlay.
            answerButton.findViewById<Button>(
                R.id.answer_button_2).apply {
                text = answer.answer
            }

            val button = answerButton.findViewById<Button>(
                R.id.answer_button)
            button.text = answer.answer
            // The Answer object rides on the tag; selectAnswer and updateAnswerStates read it back
            // with a cast.
            button.tag = answer
            button.setOnClickListener { selectAnswer(button) }
            answerButtons.add(button)
            requireView().findViewById<LinearLayout>(
                R.id.answers_button_container).addView(
                answerButton, params)
            counter++
        }

        // After 1500 ms, accessibility focus moves to the question text.
        requireView().findViewById<TextView>(
            R.id.question_text).postDelayed(
            { focusQuestionText(this) }, 1500)
    }

    /**
     * Looks the view up only when the delayed call runs, using the safe call in case the view has
     * gone by then.
     */
    private fun animateQuestionIn(questionsFragment: QuestionInlineFragment) {
        YoYo.with(Techniques.SlideInRight).duration(300L).interpolate(AdsHelper.interpolator)
            .playOn(questionsFragment.view?.findViewById<TextView>(
                R.id.question_text))
    }

    /**
     * The null-safe lookup makes a late callback do nothing once the view has been destroyed.
     */
    private fun focusQuestionText(questionsFragment: QuestionInlineFragment) {
        with(questionsFragment) {
            view?.findViewById<TextView>(
                R.id.question_text)?.apply {
                performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                requestFocus()
            }
        }
    }

    /**
     * Passes both the Answer and its text to questionInteraction.onAnswer; the result comes back
     * through onAnswerSubmitted or onAnswerFailed.
     */
    private fun selectAnswer(buttonView: View) {
        // Disabled before submitting so a second tap cannot submit again or replace selectedButton
        // while the first answer is pending; onAnswerFailed turns them back on.
        answerButtons.forEach { button -> button.isEnabled = false }

        selectedButton = buttonView
        val selectedAnswer = buttonView.tag as Answer

        questionInteraction.onAnswer(selectedAnswer, selectedAnswer.answer)
    }

    /**
     * Each row's number label, overlay button and two images are found through the answer button's
     * parent; the non-null assertions require every row layout to contain all four. The tapped row
     * gets the right or wrong styling, while the other rows are either shown as a missed right
     * answer or greyed out.
     */
    private fun updateAnswerStates(isRightAnswer: Boolean, rightButton: Button) {
        context?.let { ctx ->
            answerButtons.forEach { button ->
                val buttonAnswer = button.tag as Answer
                val answerNumber = (button.parent as? View)?.findViewById<TextView>(R.id.answer_counter)!!
                val answer2 = (button.parent as? View)?.findViewById<Button>(
                    R.id.answer_button_2)!!
                val counterAnimation = (button.parent as? View)?.findViewById<ImageView>(R.id.counter_animation_image)!!
                val handAnimation = (button.parent as? View)?.findViewById<ImageView>(R.id.hand_animation_image)!!
                if (button == rightButton) {
                    if (isRightAnswer) {
                        answer2.apply {
                            setTextColor(ContextCompat.getColor(ctx,
                                R.color.ads_answer_right_green_text))
                            setTypeface(typefaces.highlightTypeface)
                            setBackgroundResource(
                                R.drawable.app_answer_button_background_right)
                        }
                        counterAnimation.setImageResource(R.drawable.ads_correct_counter)
                        handAnimation.setImageResource(R.drawable.ads_hand_correct)
                    } else {
                        answer2.apply {
                            setTextColor(ContextCompat.getColor(ctx,
                                R.color.ads_answer_wrong_red_text))
                            setTypeface(typefaces.highlightTypeface)
                            setBackgroundResource(
                                R.drawable.app_answer_button_background_wrong)
                        }
                        counterAnimation.setImageResource(R.drawable.ads_wrong_counter)
                        handAnimation.setImageResource(R.drawable.ads_wrong_hand)
                    }
                    // Widen the highlighted overlay from zero to the button's width
                    val valueAnimator = ValueAnimator.ofInt(0, button.width)
                    // With a 600 px wide button, the overlay grows from 0 to 600 px over 700 ms,
                    // while both images play the Landing effect for the same time.
                    valueAnimator.apply {
                        duration = 700L
                        interpolator = AdsHelper.interpolator
                        addUpdateListener { animation ->
                            updateButtonWidth(answer2, animation)
                        }
                        start()
                    }

                    YoYo.with(Techniques.Landing).duration(700L).interpolate(AdsHelper.interpolator)
                        .playOn(handAnimation)

                    YoYo.with(Techniques.Landing).duration(700L).interpolate(AdsHelper.interpolator)
                        .playOn(counterAnimation)
                } else {
                    // A non-tapped row is marked light green only when the user was wrong and this
                    // row holds a right answer; when the user was right, every other row is
                    // greyed.
                    if (!isRightAnswer && buttonAnswer.isRightAnswer) {
                        answerNumber.apply {
                            setTextColor(ContextCompat.getColor(ctx,
                                R.color.ads_answer_right_green_text))
                            setBackgroundResource(
                                R.drawable.app_answer_button_right_number_background)
                        }
                        button.apply {
                            setTextColor(ContextCompat.getColor(ctx,
                                R.color.ads_answer_right_green_text))
                            setTypeface(typefaces.highlightTypeface)
                            setBackgroundResource(
                                R.drawable.app_answer_button_background_right_light)
                        }
                    } else {
                        answerNumber.apply {
                            setTextColor(
                                ContextCompat.getColor(ctx, R.color.strauss_white))
                        }
                        button.apply {
                            setTextColor(ContextCompat.getColor(ctx,
                                R.color.ads_answer_disable))
                            setBackgroundResource(
                                R.drawable.app_answer_button_background_disabled)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on each animation frame: the width is set in pixels and requestLayout makes the new
     * width take effect.
     */
    private fun updateButtonWidth(button: Button, animation: ValueAnimator) {
        val layoutParams = button.layoutParams
        layoutParams.width = animation.animatedValue as Int
        button.requestLayout()
    }

    /**
     * The question must be present in the arguments, or the non-null assertion throws; a missing
     * index or count reads as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            question = arguments.getParcelable(ARG_QUESTION)!!
            questionIndex = arguments.getInt(ARG_QUESTION_INDEX)
            totalQuestionsCount = arguments.getInt(
                ARG_TOTAL_QUESTIONS_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.app_ads_question_layout,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindQuestion()
    }

    /**
     * Turns the buttons back on, so the answers can be tapped again after returning even if a
     * submission was still pending.
     */
    override fun onPause() {
        answerButtons.forEach { button -> button.isEnabled = true }
        super.onPause()
    }

    companion object {
        const val TAG = "QuestionInlineFragment"

        private const val ARG_QUESTION = "args_question"
        private const val ARG_QUESTION_INDEX = "args_question_index"
        private const val ARG_TOTAL_QUESTIONS_COUNT = "args_total_questions_count"

        /**
         * The values go into the fragment arguments so that onCreate can read them back, including
         * when the fragment is recreated.
         */
        fun newInstance(question: Question, questionIndex: Int,
                        totalQuestionsCount: Int): Fragment {
            val fragment = QuestionInlineFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_QUESTION, question)
            arguments.putInt(ARG_QUESTION_INDEX, questionIndex)
            arguments.putInt(ARG_TOTAL_QUESTIONS_COUNT, totalQuestionsCount)
            fragment.arguments = arguments
            return fragment
        }
    }
}
