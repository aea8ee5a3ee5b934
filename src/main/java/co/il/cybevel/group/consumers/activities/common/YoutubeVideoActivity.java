/*
 * Plays one video full screen with the YouTube player library and closes itself when playback
 * ends. The video id comes from an intent extra or, when none is given, from a string resource.
 * onCreate starts player initialization, and this activity receives the result as its listener.
 * When the user can fix a failure, the library's error dialog is shown with REQUEST_RECOVER, and
 * its result in onActivityResult starts initialization again; other failures show a toast.
 */
package co.il.cybevel.group.consumers.activities.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import co.il.cybevel.group.consumers.CustomApplication;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.analytics.TrackingManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	protected TrackingManager youtubeTracker;

	/**
	 * Request code that ties the recovery dialog's result back to onActivityResult.
	 */
	private static final int REQUEST_RECOVER = 1;
	private static final String EXTRA_VIDEO_ID = "video_id";
	private static final String EXTRA_TITLE = "title";

	private String videoId = null;

	private YouTubePlayer.Provider getPlayerView() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	/**
	 * Returns the intent without starting it, for callers that launch it themselves; start builds
	 * the same intent and launches it directly.
	 */
	public static Intent createIntent(Context context, String videoId, String title)
	{
		Intent intent = new Intent(context, YoutubeVideoActivity.class);
		intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_TITLE, title);
		return intent;
	}

	public static void start(Context context, String videoid, String title) {
		Intent intent = new Intent(context, YoutubeVideoActivity.class);
		intent.putExtra(EXTRA_VIDEO_ID, videoid);
        intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	public void onInitializationSuccess(
            YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		// A restored player keeps its own playback state, so the video is loaded only on a fresh
		// start.
		if (!wasRestored) {
			player.loadVideo(videoId);
			player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

				@Override
				public void onVideoStarted() {
				}

				@Override
				public void onVideoEnded() {
					// Closing at the end returns the user to the previous screen without pressing
					// back.
					finish();
				}

				@Override
				public void onAdStarted() {
				}

				@Override
				public void onLoading() {
				}

				@Override
				public void onError(YouTubePlayer.ErrorReason errorReason) {
				}

				@Override
				public void onLoaded(String name) {
				}
			});
		}

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, REQUEST_RECOVER).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.youtube_error_player),
					errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
		// finish runs in both branches, right after the dialog or toast is shown.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_RECOVER) {
			// Any result from the recovery dialog retries initialization; resultCode is not
			// checked.
			getPlayerView().initialize(
					"YOUR_YOUTUBE_API_KEY", YoutubeVideoActivity.this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youtubeTracker = new TrackingManager(this);

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.app_youtube_intro_layout);

		// The resource value is the default; a non-null extra replaces it.
		videoId = getString(R.string.youtube_video_id);

		if (getIntent().getStringExtra(EXTRA_VIDEO_ID) != null) {
			videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
		}

		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(
				"YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with CustomApplication.activityResumed() in onResume, since this class extends
		// YouTubeBaseActivity rather than BaseActivity.
		CustomApplication.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CustomApplication.activityResumed();
	}
}
