/*
 * Runs the app's launch sequence through a chain of callbacks. On resume the screen registers
 * itself with the application's force-update check, and onNoUpdateRequired starts login routing.
 * From there control goes to checkLogin, then fetchUserInfoWithToken, whose cancel handler calls
 * fetchUserInfo, and finally openNextScreen, which picks the next activity and forwards any
 * notification payload. A failed user-info load ends in onCheckFailed, which shows a toast and
 * closes the app's activities.
 */
package co.il.cybevel.group.consumers.activities.common

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import com.google.gson.Gson
import co.il.cybevel.group.consumers.CustomApplication
import co.il.cybevel.group.consumers.MainActivity
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.activities.receipt.cam2.PdfRenderActivity
import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.core.UpdateCallback
import co.il.cybevel.group.consumers.entities.user.UserInfo
import co.il.cybevel.group.consumers.fcm.NotificationPayload
import com.salesforce.marketingcloud.notifications.NotificationManager
import common.utils.push.PushUtil
import org.apache.http.Header
import org.json.JSONObject

class SplashScreen : BaseActivity(), UpdateCallback {

    @SuppressLint("InlinedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.strauss_splash)

        PushUtil.init(this, intent)
    }

    /**
     * Hands null to the update check while paused, the counterpart of passing this screen in
     * onResume.
     */
    override fun onPause() {
        (CustomApplication.getAppContext() as CustomApplication).checkForceUpdate(null)
        super.onPause()
    }

    override fun onResume() {
        (CustomApplication.getAppContext() as CustomApplication).checkForceUpdate(this)
        super.onResume()
        activityHelper.trackScreen("Splash")
    }

    private fun openNextScreen(userInfo: UserInfo) {
        val intent: Intent
        // A PDF shared into the app with ACTION_SEND skips the normal routing and the verification
        // check, and opens the PDF viewer directly with the streamed Uri.
        if (getIntent()?.action == Intent.ACTION_SEND && getIntent()?.type == "application/pdf") {
            val receivedIntent = getIntent()
            val uri = getIntent()?.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
            PdfRenderActivity.start(this, receivedIntent, uri, "share_selection")
            finish()
        } else {

            if (userInfo.isVerified) {
                intent = Intent(this, MainActivity::class.java)
                // Clear top with single top brings back an existing MainActivity and drops the
                // activities above it instead of creating another instance.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            } else {
                PushUtil.beforeTutorial(this)
                intent = Intent(this, TutorialRedesignActivity::class.java)
            }

            // A Marketing Cloud push that launched the app becomes a payload only when its custom
            // keys include both t and url. For keys t, url and promo, t becomes onclick, url
            // becomes url, and all three keys are also copied in through putValue.
            val message = NotificationManager.extractMessage(getIntent())
            if (message != null) {
                val notificationAttributes = message.customKeys()

                if (notificationAttributes.containsKey("t") && notificationAttributes.containsKey("url")) {
                    val onclick: String? = notificationAttributes["t"]
                    val url: String? = notificationAttributes["url"]
                    var payload = NotificationPayload(onclick, "", "", url)

                    for (key in notificationAttributes.keys) {
                        if (notificationAttributes[key] != null)
                            payload.putValue(key, notificationAttributes[key].toString())
                    }

                    intent.putExtra("npayload", payload)
                }
            } else {
                // Without a Marketing Cloud message, any npayload already in the launch extras is
                // passed on unchanged to the next screen.
                val bundle = getIntent().getExtras()
                if (bundle != null) {
                    intent.putExtra("npayload", bundle.getParcelable<NotificationPayload>("npayload"))
                }
            }

            startActivity(intent)
            finish()
        }
    }

    /**
     * Called once the update check passes. Like onPause, it first hands null to the update check,
     * then starts login routing.
     */
    override fun onNoUpdateRequired() {
        (CustomApplication.getAppContext() as CustomApplication).checkForceUpdate(null);

        checkLogin()
    }

    override fun onCheckFailed() {
        Toast.makeText(this,
                getString(R.string.strauss_config_not_load_error),
                Toast.LENGTH_LONG)
                .show()
        // finishAffinity closes this activity and the ones below it with the same affinity, so the
        // user leaves the app instead of landing on a screen that was never set up.
        androidx.core.app.ActivityCompat.finishAffinity(this)
    }

    private fun checkLogin() {
        // Users without a stored login go straight to the tutorial. Only logged-in users trigger
        // the two network calls.
        if (userSession.isLoggedIn()) {
            fetchUserInfoWithToken()
        } else {
            PushUtil.beforeTutorial(this)
            startActivity(Intent(this, TutorialRedesignActivity::class.java))
            finish()
        }
    }

    private fun fetchUserInfoWithToken() {
        // Only a successful reply with errorCode 0 stores the token; parse errors are swallowed.
        // User info is fetched from onCancel, which ErrorResponseHandler.onFinish also calls, so it
        // follows every reply.
        apiClient.revokeToken(object : ErrorResponseHandler(this, false, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)

                try {
                    val json = JSONObject(String(response))
                    val errorCode = json.getInt("errorCode")
                    if (errorCode == 0) {
                        storeAccessToken(json, userSession.getUserInfo())
                    }
                } catch (e: Exception) {
                }

            }

            override fun onCancel() {
                super.onCancel()
                fetchUserInfo()
            }
        })
    }

    private fun fetchUserInfo() {
        apiClient.getUserInfo(object : ErrorResponseHandler(this, false) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) {
                super.onSuccess(statusCode, headers, response)
                try {
                    val json = JSONObject(String(response))
                    val errorCode = json.getInt("errorCode")
                    // On a nonzero errorCode or any parse failure the load error is shown and the
                    // app closes.
                    if (errorCode == 0) {
                        val body = json.getJSONObject("body")
                        val userInfo = Gson().fromJson(body.toString(), UserInfo::class.java)
                        userSession.saveUserInfo(userInfo)
                        openNextScreen(userInfo)
                    } else {
                        onCheckFailed()
                    }
                } catch (e: Exception) {
                    onCheckFailed()
                }

            }
        })
    }

    /**
     * If custom is missing or null, the saved login stays as it was. Otherwise its accessToken is
     * saved together with the current user info.
     */
    private fun storeAccessToken(json: JSONObject, userInfo: UserInfo) {
        if (!json.isNull("custom")) {
            val accessToken = json.getJSONObject("custom").get("accessToken")
            userSession.saveLogin(accessToken as String, userInfo)
        }
    }

    companion object {
        private const val TAG = "SplashScreen"
    }

}
