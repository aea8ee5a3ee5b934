/*
 * Hosts the survey intro screen. Callers start it with either a survey id alone or a full
 * SurveyDto. On first creation, onCreate puts a SurveyIntroFragment built from whichever extras
 * arrived into the content frame.
 */
package co.il.cybevel.group.consumers.survey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.entities.survey.SurveyDto

class SurveyActivity: BaseActivity() {

    companion object {

        private const val EXTRA_SURVEY_SID = "extra_s_id"
        private const val EXTRA_SURVEY = "extra_survey_id"

        /**
         * Only the id is sent, so the intro fragment starts without a survey object and has to
         * fetch one.
         */
        fun launch(context: Context, surveyId: Int) {
            val intent = Intent(context, SurveyActivity::class.java)
            intent.putExtra(EXTRA_SURVEY_SID, surveyId)
            context.startActivity(intent)
        }

        /**
         * Sends both the survey and its id, so the fragment can show the survey at once and still
         * has the id for starting it.
         */
        fun launchWithSurvey(context: Context, survey: SurveyDto) {
            val intent = Intent(context, SurveyActivity::class.java)
            intent.putExtra(EXTRA_SURVEY, survey)
            intent.putExtra(EXTRA_SURVEY_SID, survey.id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_survey_start_layout)
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            // -1 marks a missing id and is passed unchanged to the by-id fragment.
            val surveyId = intent.getIntExtra(EXTRA_SURVEY_SID, -1)
            val survey = intent.getParcelableExtra<SurveyDto?>(EXTRA_SURVEY)

            val fragment = if (survey == null) {
                SurveyIntroFragment.newInstanceById(surveyId)
            } else {
                SurveyIntroFragment.newInstance(survey)
            }

            // commitNow runs the replace synchronously, before onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
        }
    }
}
