// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (a download jar no registry
// serves): the plain Activity a YouTubePlayerView lives in.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
