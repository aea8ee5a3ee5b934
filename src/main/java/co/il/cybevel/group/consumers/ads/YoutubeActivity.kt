package co.il.cybevel.group.consumers.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.bundle.UrlBuilder
import c.o.a.c.a.a_2
import c.o.a.c.a.b_2
import c.o.a.c.a.d.c_2
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.ResourceIds
import co.il.cybevel.group.consumers.activities.common.BaseActivity
import co.il.cybevel.group.consumers.api.ApiService
import co.il.cybevel.group.consumers.api.ErrorResponseHandler
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup
import co.il.cybevel.group.consumers.core.EventPoster
import co.il.cybevel.group.consumers.core.PopupHelper
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher
import co.il.cybevel.group.consumers.entities.ads.AdvertisingDto
import co.il.cybevel.group.consumers.entities.ads.AdvertisingInteractionDto
import co.il.cybevel.group.consumers.entities.ads.UpdateAdvertisingInteractionRequest
import com.google.gson.Gson
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.e_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.math.min
import org.apache.http.Header
import org.json.JSONObject

/**
 * Full-screen player for one ad video. When playback ends, or back is pressed after playback
 * started, it reports the watched seconds and then finishes, first showing a reward popup if the
 * reward is above zero.
 */
class YoutubeActivity : BaseActivity() {

    var playerTracker: e_2 = e_2()

    private lateinit var youTubeUrl: String
    private lateinit var advertisingDto: AdvertisingDto

    /**
     * -1 is the fallback used when the intent carries no ad id.
     */
    private var advertisingId: Int = -1

    /**
     * Set on the first PLAYING state and never cleared. From then on, back press sends the
     * interaction instead of leaving.
     */
    private var isPlaying = false

    companion object {
        private const val EXTRA_YOUTUBE_URL = "extra_youtube_url"
        private const val EXTRA_AD_ID = "extra_ad_id"

        /**
         * With SINGLE_TOP, a launch while this activity is already on top goes to the existing
         * instance instead of stacking a second one. The extra keys are the same strings onCreate
         * reads.
         */
        fun launch(
            context: Context,
            youTubeUrl: String,
            advertisingId: Int
        ) {
            Intent(context, YoutubeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_youtube_url", youTubeUrl)
                putExtra("extra_ad_id", advertisingId)
                context.startActivity(this)
            }
        }
    }

    /**
     * IMMERSIVE together with HIDE_NAVIGATION keeps the bars hidden until the user swipes in from
     * an edge.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * A non-zero errorCode or an unparseable body closes the screen. So advertisingDto is set only
     * from a response whose errorCode is 0.
     */
    private fun fetchAdvertising() {
        apiClient.getAdvertising(advertisingId, object : ErrorResponseHandler(this, false, false) {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                response: ByteArray
            ) {
                val responseText = String(response)
                try {
                    val json = JSONObject(responseText)
                    val error = json.getInt("errorCode")
                    if (error == 0) {
                        advertisingDto = Gson().fromJson(
                            json.getJSONObject("body").toString(),
                            AdvertisingDto::class.java
                        )
                    } else {
                        finish()
                    }
                } catch (e: Exception) {
                    finish()
                }
            }
        })
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The smaller of d() and a(), truncated to Int, is rounded up to d() when it is within one
     * second of it. Example: d()=30 and a()=29.6 give 29, and since 29+1 >= 30 the value sent is
     * 30.
     */
    private fun sendInteraction() {
        val seconds = min(playerTracker.d().toInt(), playerTracker.a().toInt())
        val updatedSeconds =
            if ((seconds + 1) >= playerTracker.d().toInt()) playerTracker.d().toInt() else seconds
        val interactionRequest = UpdateAdvertisingInteractionRequest(
            advertisingId,
            true,
            null,
            advertisingDto.interaction?.id,
            updatedSeconds,
            playerTracker.d().toInt(),
            isAudioAudible()
        )

        // Posted before the request starts. showRewardSummary posts it again when the reward is
        // positive.
        EventPoster.postHomePageRefresh()

        apiClient.updateAdvertisingInteraction(
            interactionRequest,
            object :
                ErrorResponseHandler(this, false, true) {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: ByteArray
                ) {
                    super.onSuccess(statusCode, headers, response)
                    val responseText = String(response)
                    val json = JSONObject(responseText)
                    val error = json.getInt("errorCode")
                    if (error == 0) {
                        val updatedAdvertisingInteractionDto = Gson().fromJson(
                            json.getJSONObject("body").toString(),
                            AdvertisingInteractionDto::class.java
                        )
                        showRewardSummary(updatedAdvertisingInteractionDto)
                    } else {
                        finish()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    errorResponse: ByteArray?,
                    error: Throwable?
                ) {
                    super.onFailure(statusCode, headers, errorResponse, error)
                    finish()
                }
            })
    }

    /**
     * Only the music stream volume is checked. A null AudioManager counts as volume 0, so it
     * reports not audible.
     */
    private fun isAudioAudible(): Boolean {
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0
    }

    private fun setupPlayer() {
        lifecycle.a(findViewById<YouTubePlayerView>(ResourceIds.ViewIds.youtube_player_view))
        findViewById<YouTubePlayerView>(
            ResourceIds.ViewIds.youtube_player_view
        ).playerUiController.apply {
            d(false)
            m(false)
            E(false)
            n(false)
            v(true)
        }
        findViewById<YouTubePlayerView>(ResourceIds.ViewIds.youtube_player_view)
            .j(object : c_2 {
                @SuppressLint("SourceLockedOrientationActivity")
                override fun u() {
                    hideSystemUi()
                }

                override fun q() {
                }
            })
        findViewById<YouTubePlayerView>(ResourceIds.ViewIds.youtube_player_view).n()
        findViewById<YouTubePlayerView>(ResourceIds.ViewIds.youtube_player_view)
            .l(object : c.o.a.c.a.d.a_2() {
                override fun j(
                    youTubePlayer: b_2,
                    state: a_2.d_2
                ) {
                    // PLAYING only enables the back-press path. ENDED reports the interaction.
                    if (state == a_2.d_2.PLAYING) {
                        isPlaying = true
                    } else if (state == a_2.d_2.ENDED) {
                        sendInteraction()
                    }
                }

                override fun l(youTubePlayer: b_2) {
                    youTubePlayer.d(playerTracker)
                    youTubePlayer.g(
                        UrlBuilder.buildEmbedUrl(youTubeUrl),
                        0f
                    )
                }
            })
    }

    private fun showRewardSummary(dto: AdvertisingInteractionDto) {
        if (dto.rewardValue > 0) {
            EventPoster.postHomePageRefresh()
            // The reward popup is shown in portrait whatever orientation the video used.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PopupHelper(this, ApiService(this), null, null).showActionPopup(
                dto.summaryTitle, dto.summaryText,
                dto.summaryActionTitle,
                object : ScanFlowErrorPopup.PopupButtonsListener {
                    override fun onLeftClick() {
                        finishWithResult()
                    }

                    override fun onRightClick() {
                        // Both buttons finish with RESULT_OK. The right button first opens the
                        // deep link when one is given.
                        if (dto.summaryActionLink != null) {
                            DeepLinkLauncher(this@YoutubeActivity)
                                .handleDeepLink(Uri.parse(dto.summaryActionLink))
                        }
                        finishWithResult()
                    }
                }
            )
        } else {
            // With no reward, the screen finishes with RESULT_OK and shows no popup.
            finishWithResult()
        }
    }

    fun onSummaryDismissed() {}

    override fun onBackPressed() {
        if (isPlaying) {
            sendInteraction()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling toString() on a missing extra gives the text "null", so youTubeUrl is always
        // initialized after this line.
        youTubeUrl = intent.getStringExtra(EXTRA_YOUTUBE_URL).toString()
        advertisingId = intent.getIntExtra(EXTRA_AD_ID, -1)
        // UNSPECIFIED lets the system choose the orientation while the video plays.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        setContentView(R.layout.activity_youtube_layout)
        setupPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Fetches only until one successful response has set the dto. Later resumes reuse it.
        if (!::advertisingDto.isInitialized) {
            fetchAdvertising()
        }
    }
}
