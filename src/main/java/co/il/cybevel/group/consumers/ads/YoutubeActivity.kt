/*
 * Plays an ad video fullscreen, reports how much of it was watched, and shows a reward summary.
 * launch starts the activity with a video URL and an ad id. onCreate reads them and sets up the
 * player, which loads the video once ready, and onResume fetches the AdvertisingDto while it is
 * unset. The video ending, or a back press after playback has started, calls sendInteraction,
 * which posts the watched seconds and the volume state. A successful reply goes to
 * showRewardSummary, which shows a popup or finishes with RESULT_OK, while errors finish without
 * setting a result.
 */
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
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import co.il.cybevel.group.consumers.R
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
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.math.min
import org.apache.http.Header
import org.json.JSONObject

class YoutubeActivity : BaseActivity() {

    /**
     * Fed by the player from onReady onward; sendInteraction reads the watched seconds and the
     * duration from it.
     */
    var playerTracker: YouTubePlayerTracker = YouTubePlayerTracker()

    /**
     * Taken from the intent with toString(), so a missing extra becomes the text "null".
     */
    private lateinit var youTubeUrl: String
    private lateinit var advertisingDto: AdvertisingDto

    /**
     * Stays -1 when the extra is absent, and that value is sent as the ad id in sendInteraction.
     */
    private var advertisingId: Int = -1

    /**
     * Becomes true on the first PLAYING state and stays true afterwards; onBackPressed uses it to
     * choose between reporting and leaving.
     */
    private var isPlaying = false

    companion object {
        private const val EXTRA_YOUTUBE_URL = "extra_youtube_url"
        private const val EXTRA_AD_ID = "extra_ad_id"

        fun launch(
            context: Context,
            youTubeUrl: String,
            advertisingId: Int
        ) {
            // With SINGLE_TOP, an instance already on top of its task is reused instead of a new
            // one being created. The literal keys must stay equal to EXTRA_YOUTUBE_URL and
            // EXTRA_AD_ID, which onCreate reads.
            Intent(context, YoutubeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_youtube_url", youTubeUrl)
                putExtra("extra_ad_id", advertisingId)
                context.startActivity(this)
            }
        }
    }

    private fun hideSystemUi() {
        // Lays content out behind the status and navigation bars and hides both; IMMERSIVE keeps
        // them hidden until the user swipes from an edge.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun fetchAdvertising() {
        apiClient.getAdvertising(advertisingId, object : ErrorResponseHandler(this, false, false) {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                response: ByteArray
            ) {
                // The reply is a JSON envelope: errorCode 0 means "body" holds the DTO. Any other
                // code, or any parse failure, closes the activity.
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
                        // Finishing here closes the screen even if the video is still playing.
                        finish()
                    }
                } catch (e: Exception) {
                    finish()
                }
            }
        })
    }

    private fun finishWithResult() {
        // This is the only path that sets a result; every other finish() leaves the default
        // RESULT_CANCELED.
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The smaller of videoDuration and currentSecond, truncated to Int, is rounded up to videoDuration when it is within one
     * second of it. Example: videoDuration=30 and currentSecond=29.6 give 29, and since 29+1 >= 30 the value sent is
     * 30.
     */
    private fun sendInteraction() {
        val seconds = min(playerTracker.videoDuration.toInt(), playerTracker.currentSecond.toInt())
        val updatedSeconds =
            if ((seconds + 1) >= playerTracker.videoDuration.toInt()) playerTracker.videoDuration.toInt() else seconds
        // The interaction id is guarded by isInitialized because fetchAdvertising may not have
        // finished yet; in that case null is sent.
        val interactionRequest = UpdateAdvertisingInteractionRequest(
            advertisingId,
            true,
            null,
            if (::advertisingDto.isInitialized) advertisingDto.interaction?.id else null,
            updatedSeconds,
            playerTracker.videoDuration.toInt(),
            isAudioAudible()
        )

        // Posted before the request is sent, whatever its outcome; showRewardSummary posts it
        // again when the reward is positive.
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
                    // Uses the same errorCode and body envelope as fetchAdvertising; only
                    // errorCode 0 reaches the summary.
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

                // A failed request closes the activity without a result once the base handler has
                // run.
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

    private fun isAudioAudible(): Boolean {
        // Uses the same check as AdsIntroFragment.isVolumeOnInternal: true only when the music
        // stream volume is above zero.
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0
    }

    private fun setupPlayer() {
        // Lets the player view follow this activity's lifecycle events.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtube_player_view))
        findViewById<YouTubePlayerView>(
            R.id.youtube_player_view
        ).playerUiController.apply {
            showFullscreenButton(false)
            showMenuButton(false)
            showYouTubeButton(false)
            showSeekBar(false)
            showUi(true)
        }
        // The listener is registered before enterFullScreen so that call reaches it and hides the
        // system bars.
        findViewById<YouTubePlayerView>(R.id.youtube_player_view)
            .addFullScreenListener(object : YouTubePlayerFullScreenListener {
                @SuppressLint("SourceLockedOrientationActivity")
                override fun onYouTubePlayerEnterFullScreen() {
                    hideSystemUi()
                }

                override fun onYouTubePlayerExitFullScreen() {
                }
            })
        findViewById<YouTubePlayerView>(R.id.youtube_player_view).enterFullScreen()
        findViewById<YouTubePlayerView>(R.id.youtube_player_view)
            .addYouTubePlayerListener(object : com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    // Only PLAYING and ENDED are handled; every other state is ignored.
                    if (state == PlayerConstants.PlayerState.PLAYING) {
                        isPlaying = true
                    } else if (state == PlayerConstants.PlayerState.ENDED) {
                        // Both this and onBackPressed lead here, and the response path is what
                        // closes the activity.
                        sendInteraction()
                    }
                }

                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // The tracker is attached before loadVideo so it sees playback from the start.
                    youTubePlayer.addListener(playerTracker)
                    youTubePlayer.loadVideo(
                        UrlBuilder.buildEmbedUrl(youTubeUrl),
                        0f
                    )
                }
            })
    }

    private fun showRewardSummary(dto: AdvertisingInteractionDto) {
        // With a positive reward: refresh the home page, lock portrait, and show a popup. The left
        // button finishes, and the right button first opens summaryActionLink when one is present.
        // A zero or negative reward finishes at once with RESULT_OK.
        if (dto.rewardValue > 0) {
            EventPoster.postHomePageRefresh()
            // Set before the popup appears, overriding the UNSPECIFIED orientation chosen in
            // onCreate.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PopupHelper(this, ApiService(this), null, null).showActionPopup(
                dto.summaryTitle, dto.summaryText,
                dto.summaryActionTitle,
                object : ScanFlowErrorPopup.PopupButtonsListener {
                    override fun onLeftClick() {
                        finishWithResult()
                    }

                    override fun onRightClick() {
                        // With a null link the deep link is skipped, but the activity still
                        // finishes.
                        if (dto.summaryActionLink != null) {
                            DeepLinkLauncher(this@YoutubeActivity)
                                .handleDeepLink(Uri.parse(dto.summaryActionLink))
                        }
                        finishWithResult()
                    }
                }
            )
        } else {
            finishWithResult()
        }
    }

    fun onSummaryDismissed() {}

    override fun onBackPressed() {
        // While playing, back reports the interaction instead of leaving, and the activity closes
        // from the response callbacks. Before playback starts, back behaves normally.
        if (isPlaying) {
            sendInteraction()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        youTubeUrl = intent.getStringExtra(EXTRA_YOUTUBE_URL).toString()
        advertisingId = intent.getIntExtra(EXTRA_AD_ID, -1)
        // Lets the system choose orientation during playback; showRewardSummary later forces
        // portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        setContentView(R.layout.activity_youtube_layout)
        // Must follow setContentView because setupPlayer looks up the player view with
        // findViewById.
        setupPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume while the DTO is unset, so a request still in flight can be issued
        // again.
        if (!::advertisingDto.isInitialized) {
            fetchAdvertising()
        }
    }
}
