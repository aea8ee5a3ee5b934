package co.il.cybevel.group.consumers.entities.survey

import com.google.gson.annotations.SerializedName

/**
 * surveys/startSurvey: the address of the survey page and the session it opened. The survey id is
 * set by the app to the survey it asked for.
 */
data class StartSurveyResponse(
    @SerializedName("url")          val url         : String?,
    @SerializedName("surveyId")     var surveyId    : Int,
    @SerializedName("sessionId")    val sessionId   : Int
)
