package co.il.cybevel.group.consumers.fragments.receipt;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

/**
 * Shows a single receipt help screen.
 */

public final class ReciptHelpFragment extends Fragment {

	/**
	 * Bundle keys for saving state; they are prefixed with the class name so they stay apart from
	 * other state keys.
	 */
	private static final String CONTENT_KEY = "ReciptHelpFragment:Content";
	private static final String ICON_KEY = "ReciptHelpFragment:Icon";
	private static final String TEXT_COLOR_ID_KEY = "ReciptHelpFragment:TextColorId";

	/** Displays the help screen content. */
	private String content = "???";
	/** The icon to display above the text. */
	private int iconResId = -1;
	/** Stores the typefaces for the strings. */
	private FontsExtractor typefaces;
	/** The text color */
	private int textColorId;

	/**
	 * The values are held in fields, not arguments, so a fragment the system recreates before any
	 * state was saved falls back to "???" and -1.
	 */
	public static Fragment newInstance(final String content, final int iconResId, final int textColorId) {
		ReciptHelpFragment helpFragment = new ReciptHelpFragment();
		// A null content would make onCreateView throw when it calls replace.
		helpFragment.content = content;
		helpFragment.iconResId = iconResId;
		helpFragment.textColorId = textColorId;
		return helpFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Load the Typefaces of the Activity;
		typefaces = new FontsExtractor(activity);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restore the content of the Fragment if needed.
		if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {
			this.content = savedInstanceState.getString(CONTENT_KEY);
		}

		// Restore the icon of the Fragment if needed.
		if (savedInstanceState != null && savedInstanceState.containsKey(ICON_KEY)) {
			// Each value is restored only if its key was saved, so the default stays otherwise.
			this.iconResId = savedInstanceState.getInt(ICON_KEY);
		}

		// Restore the textColorId of the Fragment if needed.
		if (savedInstanceState != null && savedInstanceState.containsKey(TEXT_COLOR_ID_KEY)) {
			this.textColorId = savedInstanceState.getInt(TEXT_COLOR_ID_KEY);
		}

	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Create the helpView.
		final View helpView = inflater.inflate(R.layout.strauss_recipt_help_pager_item, container, false);
		// Get a reference to the image and set the properties.
		final ImageView helpImageView = (ImageView) helpView.findViewById(R.id.imgHelp);
		// -1 is not a valid resource id and passing it here is expected to fail.
		helpImageView.setImageResource(iconResId);
		final TextView title = (TextView) helpView.findViewById(R.id.contentTitle);
		// typefaces is set in onAttach, which always runs before onCreateView.
		title.setTypeface(typefaces.getTitleTypeface());

		final TextView contentText = (TextView) helpView.findViewById(R.id.contentText);
		contentText.setTypeface(typefaces.getTextTypeface());
		// Support new line with html - replace \n with <br/>.
		contentText.setText(Html.fromHtml(content.replace("\n", "<br />")));
		// textColorId must be a color resource id; 0, the default when it was never set, is not
		// one.
		contentText.setTextColor(getResources().getColor(textColorId));

		return helpView;
	}

	/** {@inheritDoc} */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// All three values are saved so that onCreate can restore them after recreation.
		super.onSaveInstanceState(outState);

		// Save the Help Content
		outState.putString(CONTENT_KEY, content);
		// Save the Help Icon
		outState.putInt(ICON_KEY, iconResId);
		// Save the Text Color
		outState.putInt(TEXT_COLOR_ID_KEY, textColorId);
	}

}
