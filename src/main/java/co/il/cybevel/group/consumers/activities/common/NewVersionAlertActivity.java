/*
 * Shows a prompt that a newer app version exists, in an optional or forced mode chosen by a
 * boolean intent extra. onCreate reads the mode and the stored server configuration, binds the
 * views, then fills in the text and the click handlers. In forced mode the 'not now' button is
 * hidden, and both back and continue close every activity of the task and end the process. In
 * optional mode back uses the default handling.
 */
package co.il.cybevel.group.consumers.activities.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.core.ServerConfigStore;

public class NewVersionAlertActivity extends BaseActivity
{
	@BindView(R.id.upgradeTitle)
	TextView upgradeTitle;
	
	@BindView(R.id.upgradeText)
	TextView upgradeText;
	
	@BindView(R.id.btnNotNow)
	Button btnNotNow;
	
	@BindView(R.id.btnContinue)
	Button btnContinue;
	
	private static final String EXTRA_UPDATE_MODE = "extra_update_mode";
	
	private boolean forceUpdate;
	private ServerConfigStore versionConfig;
	
	private void onContinueClicked(View view)
	{
		openDownloadAndExit();
	}
	
	private void onNotNowClicked(View view)
	{
		onBackPressed();
	}

	/**
	 * NEW_TASK lets callers outside an activity start it, and CLEAR_TOP removes activities above
	 * an existing instance.
	 */
	public static void start(Context context, boolean isForceUpdate)
    {
		Intent intent = new Intent(context, NewVersionAlertActivity.class);
		intent.putExtra(EXTRA_UPDATE_MODE, isForceUpdate);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
        context.startActivity(intent);
    }
	
	private void openDownloadAndExit()
	{
		// Without a configured link the app still exits, just without opening the link.
		String link = versionConfig.getStringOrDefault("AndroidLastVersionDownloadLink", null);
		if (link != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
		// finishAffinity closes this task's activities before System.exit stops the process.
		androidx.core.app.ActivityCompat.finishAffinity(this);
		System.exit(0);
	}
	
	private void setClickListeners()
	{
		btnContinue.setOnClickListener((v) -> onContinueClicked(v));
		btnNotNow.setOnClickListener((v) -> onNotNowClicked(v));
	}
	
	private void bindVersionText()
	{
		String uvText = "";
		if (forceUpdate)
		{
			btnNotNow.setVisibility(View.GONE);
			uvText = versionConfig.getString(ServerConfigStore.MUST_UPGRADE_TEXT_KEY);
		}
		else
		{
			btnNotNow.setVisibility(View.VISIBLE);
			uvText = versionConfig.getString(ServerConfigStore.UPGRADE_TEXT_KEY);
		}
		
		// An empty or missing config text leaves the text set by the layout in place.
		if (!TextUtils.isEmpty(uvText))
			upgradeText.setText(uvText);
	}
	
	@Override
	public void onBackPressed()
	{
		if (forceUpdate)
		{
			androidx.core.app.ActivityCompat.finishAffinity(this);
			System.exit(0);
		}
		else
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		forceUpdate = intent.getBooleanExtra(EXTRA_UPDATE_MODE, false);
		
		// The config must be loaded before bindVersionText reads the upgrade texts.
		versionConfig = new ServerConfigStore(this, ServerConfigStore.loadEntries(this));
		
		setContentView(R.layout.strauss_new_app_version_avaliable);
		
		ButterKnife.bind(this);
		
		// Runs after ButterKnife.bind because the view fields are null until then.
		bindVersionText();
		setClickListeners();		
	}
}
