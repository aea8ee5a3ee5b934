package co.il.cybevel.group.consumers.survey

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.entities.survey.EndSurveyResponse
import co.il.cybevel.group.consumers.entities.survey.StartSurveyResponse
import com.google.gson.Gson
import org.apache.http.Header
import org.json.JSONObject

/**
 * Runs the survey page of a started survey session. When the page reports that the survey is done
 * (it calls surveyApp.endSurvey()), the session is closed on the server and the finish screen
 * shows the reward the server returns.
 */
class SurveyWebViewActivity : BaseActivity() {

    companion object {
        /**
         * The keys under which launch() passes the session to onCreate and closeSession.
         */
        private const val EXTRA_URL = "extra_survey_url"
        private const val EXTRA_SURVEY_ID = "extra_survey_id"
        private const val EXTRA_SESSION_ID = "extra_survey_session_id"
        private const val EXTRA_TITLE = "extra_survey_title"

        fun launch(context: Context, startSurveyResponse: StartSurveyResponse, title: String?) {
            val intent = Intent(context, SurveyWebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, startSurveyResponse.url)
            intent.putExtra(EXTRA_SURVEY_ID, startSurveyResponse.surveyId)
            intent.putExtra(EXTRA_SESSION_ID, startSurveyResponse.sessionId)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }
    }

    /** Set once the end request is sent, so a page that reports the end twice closes it once. */
    private var ending = false

    /** The page's way to tell the app the survey is done. Called off the main thread. */
    inner class SurveyPageBridge {
        /**
         * Without this annotation the page cannot see the method.
         */
        @JavascriptInterface
        fun endSurvey() {
            // The page calls this on a WebView thread. closeSession touches the activity and the
            // ending flag, so it runs on the main thread, one report at a time.
            runOnUiThread { closeSession() }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.survey_web_view_layout)

        findViewById<TextView>(R.id.survey_web_title).text = intent.getStringExtra(EXTRA_TITLE)

        val progress = findViewById<ProgressBar>(R.id.survey_web_progress)
        findViewById<WebView>(R.id.survey_web_view).apply {
            // The page needs JavaScript to call surveyApp.endSurvey().
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The page calls the bridge by the name "surveyApp"; renaming it stops the end from
            // being reported.
            addJavascriptInterface(SurveyPageBridge(), "surveyApp")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    // Hidden after the first page finishes, and not shown again for later pages.
                    progress.visibility = View.GONE
                }
            }
            loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        }
    }

    private fun closeSession() {
        // A report while the end request is pending, or after it succeeded, is ignored.
        if (ending) return
        ending = true
        // The ids are read back with getIntExtra and a default of 0, so launch() must put them as
        // Int extras.
        apiClient.endSurvey(
            intent.getIntExtra(EXTRA_SURVEY_ID, 0),
            intent.getIntExtra(EXTRA_SESSION_ID, 0),
            object : ErrorResponseHandler(this) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
                    // The base handler's own handling runs first.
                    super.onSuccess(statusCode, headers, response)
                    try {
                        val json = JSONObject(String(response, Charsets.UTF_8))
                        // The server's envelope: errorCode 0 means success, and body holds the
                        // EndSurveyResponse. Any other code, or a reply that does not parse,
                        // leaves the session open.
                        if (json.getInt("errorCode") == 0) {
                            val endResponse = Gson().fromJson(json.getJSONObject("body").toString(), EndSurveyResponse::class.java)
                            SurveyFinishActivity.launch(this@SurveyWebViewActivity, endResponse)
                            // Finishing after launching the finish screen takes the survey off the
                            // back stack, so Back does not return to it.
                            finish()
                            return
                        }
                    } catch (e: Exception) {
                    }
                    // Not closed: the page may report the end again.
                    ending = false
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, errorResponse: ByteArray?, e: Throwable?) {
                    super.onFailure(statusCode, headers, errorResponse, e)
                    // Cleared so a later report from the page tries the end again.
                    ending = false
                }
            })
    }
}
