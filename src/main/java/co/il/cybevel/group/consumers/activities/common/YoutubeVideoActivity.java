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
import com.google.android.youtube.player.b_2;
import com.google.android.youtube.player.d_2;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements
		d_2.c_2 {

	protected TrackingManager youtubeTracker;

	private static final int REQUEST_RECOVER = 1;
	private static final String EXTRA_VIDEO_ID = "video_id";
	private static final String EXTRA_TITLE = "title";

	private String videoId = null;

	private d_2.h_2 getPlayerView() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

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
	public void a(
            d_2.h_2 provider, d_2 player,
			boolean wasRestored) {
		// A restored player resumes its previous state, so the video is loaded only on a fresh
		// initialization.
		if (!wasRestored) {
			player.b(videoId);
			player.f(new d_2.e_2() {

				@Override
				public void e() {
				}

				@Override
				public void d() {
					// The screen closes when this player callback fires.
					finish();
				}

				@Override
				public void c() {
				}

				@Override
				public void a() {
				}

				@Override
				public void f(d_2.a_2 errorReason) {
				}

				@Override
				public void b(String name) {
				}
			});
		}

	}

	@Override
	public void b(d_2.h_2 provider,
			b_2 errorReason) {
		// Recoverable errors show a dialog whose result comes back to onActivityResult with
		// REQUEST_RECOVER. In both branches the activity finishes right away.
		if (errorReason.m()) {
			errorReason.b(this, REQUEST_RECOVER).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.youtube_error_player),
					errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Initialization is retried regardless of resultCode.
		if (requestCode == REQUEST_RECOVER) {
			getPlayerView().J(
					"YOUR_YOUTUBE_API_KEY", YoutubeVideoActivity.this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youtubeTracker = new TrackingManager(this);

		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.app_youtube_intro_layout);

		// The video id from resources is the default; an id passed in the intent replaces it.
		videoId = getString(R.string.youtube_video_id);

		if (getIntent().getStringExtra(EXTRA_VIDEO_ID) != null) {
			videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
		}

		((YouTubePlayerView) findViewById(R.id.youtube_view)).J(
				"YOUR_YOUTUBE_API_KEY", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with CustomApplication.d() in onResume, since this class extends
		// YouTubeBaseActivity rather than BaseActivity.
		CustomApplication.c();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CustomApplication.d();
	}
}
