/*
 * Shows an ad inside a question flow, using the AdvertisingDto passed in its arguments. It sizes
 * an embedded YouTube player to 16:9 within the screen width, fills in the title, description and
 * image, and loads the ad video once the player is ready. When playback ends, it fades the player
 * out over the image and hands a full-watch interaction request to the host through
 * InteractionListener. The host can also call buildInteractionRequest at any time for a request
 * based on the tracker's current position. The host context must implement both
 * InteractionListener and AnswerListener, which are cast in onAttach.
 */
package co.il.cybevel.group.consumers.ads

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bundle.DimensionUtils
import app.bundle.UrlBuilder
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import co.il.cybevel.group.consumers.R
import co.il.cybevel.group.consumers.entities.ads.AdvertisingDto
import co.il.cybevel.group.consumers.entities.ads.UpdateAdvertisingInteractionRequest
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlin.math.min

class AdsIntroFragment : BaseQuestionFragment() {

    /**
     * Set from the arguments in onCreate, so setupViews and the request builders may only run
     * after that.
     */
    private lateinit var advertising: AdvertisingDto

    /**
     * Added as a player listener in onReady; both request builders read videoDuration and
     * currentSecond from it.
     */
    var playerTracker: YouTubePlayerTracker = YouTubePlayerTracker()

    /**
     * Cast from the host context in onAttach, so a host that does not implement
     * InteractionListener fails there with ClassCastException.
     */
    lateinit var adsIntroInteraction: InteractionListener

    companion object {
        const val TAG = "AdsIntroFragment"
        private const val ARGS_AD = "args_ad"

        /**
         * Stores the DTO as a Parcelable under ARGS_AD so it survives fragment recreation;
         * onCreate reads it back from the same key.
         */
        fun newInstance(advertising: AdvertisingDto): Fragment =
            AdsIntroFragment().apply {
                val args = Bundle()
                args.putParcelable(ARGS_AD, advertising)
                arguments = args
            }
    }

    private fun setupViews() {
        val context = requireContext()

        // Width is the screen width minus 16dp on each side, and height is that width divided by
        // 16/9. Example: a 1080px screen where dpToPx(16) returns 48 gives a width of 984 and a
        // height of 553.5, stored as 553.
        val screenWidth =
            DimensionUtils.getScreenWidth(context) - DimensionUtils.dpToPx(16) * 2
        val screenHeight = screenWidth / (16f / 9f)

        requireView().findViewById<YouTubePlayerView>(
            R.id.youtube_player_view
        ).run {
            // Changes the existing params object in place rather than assigning a new one.
            val lp = layoutParams
            lp.height = screenHeight.toInt()
            lp.width = screenWidth
        }

        requireView()
            .findViewById<TextView>(R.id.reward_title).text =
            advertising.title

        requireView()
            .findViewById<TextView>(R.id.got_reward).text =
            advertising.description

        Glide.with(context)
            .load(advertising.imageUrl)
            .into(
                requireView()
                    .findViewById<ImageView>(R.id.player_image)
            )

        // Without a questionnaire the warning text is removed from layout; otherwise it keeps its
        // layout-defined visibility.
        if (advertising.questionnaireId == null) {
            requireView()
                .findViewById<TextView>(R.id.warn_text).visibility =
                View.GONE
        }

        // Registering the player view as a lifecycle observer lets it react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(
            requireView().findViewById<YouTubePlayerView>(
                R.id.youtube_player_view
            )
        )

        requireView().findViewById<YouTubePlayerView>(
            R.id.youtube_player_view
        ).run {
            // Removes the seek bar and the fullscreen, menu and YouTube buttons, so the viewer
            // cannot drag the position, while the rest of the player UI stays shown.
            playerUiController.apply {
                showFullscreenButton(false)
                showMenuButton(false)
                showYouTubeButton(false)
                showSeekBar(false)
                showUi(true)
            }

            addYouTubePlayerListener(object : com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    // On ENDED, the image is shown under the player and the interaction is
                    // submitted. Both seconds fields are videoDuration, so it counts as watched to the end.
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        // The image is made visible before the fade starts, so it is already
                        // underneath when the player disappears.
                        requireView()
                            .findViewById<ImageView>(R.id.player_image).visibility =
                            View.VISIBLE
                        YoYo.with(Techniques.FadeOut).duration(350L)
                            .playOn(
                                requireView()
                                    .findViewById<YouTubePlayerView>(
                                        R.id.youtube_player_view
                                    )
                            )

                        // Unlike YoutubeActivity.sendInteraction, the second argument here is
                        // false and the ad id comes from the DTO.
                        val updateRequest = UpdateAdvertisingInteractionRequest(
                            advertising.id,
                            false,
                            null,
                            advertising.interaction?.id,
                            playerTracker.videoDuration.toInt(),
                            playerTracker.videoDuration.toInt(),
                            isVolumeOnInternal()
                        )
                        // The fragment makes no API call itself; sending the request is left to
                        // the host.
                        adsIntroInteraction.submitInteraction(updateRequest)
                    }
                }

                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // The tracker is attached before loadVideo so it receives time and duration
                    // events from the start of playback.
                    youTubePlayer.addListener(playerTracker)
                    // Plays, from second 0, the value that UrlBuilder.buildEmbedUrl returns for
                    // videoUrl.
                    youTubePlayer.loadVideo(
                        UrlBuilder.buildEmbedUrl(advertising.videoUrl),
                        0f
                    )
                }
            })
        }
    }

    /**
     * Returns true only when the music stream volume is above zero; a detached fragment (null
     * context) or a missing AudioManager gives false.
     */
    private fun isVolumeOnInternal(): Boolean {
        val audioManager =
            context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0
    }

    /**
     * Uses the same rounding as YoutubeActivity.sendInteraction. Example: videoDuration=20 and currentSecond=12.9 give
     * 12, since 12+1 < 20.
     */
    fun buildInteractionRequest(): UpdateAdvertisingInteractionRequest {
        // min caps the position at the duration, e.g. currentSecond 30.2 against videoDuration 30
        // gives 30.
        val seconds = min(playerTracker.videoDuration.toInt(), playerTracker.currentSecond.toInt())
        val updatedSeconds =
            if ((seconds + 1) >= playerTracker.videoDuration.toInt()) playerTracker.videoDuration
                .toInt() else seconds

        return UpdateAdvertisingInteractionRequest(
            advertising.id,
            false,
            null,
            advertising.interaction?.id,
            updatedSeconds,
            playerTracker.videoDuration.toInt(),
            isVolumeOnInternal()
        )
    }

    /**
     * super runs first, so BaseQuestionFragment also casts the same context to AnswerListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        adsIntroInteraction = context as InteractionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments leave advertising unset; a bundle without ARGS_AD throws
            // NullPointerException from the !! operator.
            advertising = it.getParcelable(ARGS_AD)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.app_ads_video_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because setupViews uses requireView(), which would throw before the view
        // exists.
        setupViews()
    }

    override fun onIntroDismissed() {}
}
