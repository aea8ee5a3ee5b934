package co.il.cybevel.group.consumers.fragments.receipt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

/**
 * Shows a single main receipt help screen.
 */

public final class ReciptMainHelpFragment extends Fragment {

	/**
	 * These keys name both the arguments and nothing else, since no state is saved.
	 */
	private static final String CONTENT_KEY = "ReciptMainHelpFragment:Content";
	private static final String ICON_KEY = "ReciptMainHelpFragment:Icon";
	private static final String TEXT_COLOR_ID_KEY = "ReciptMainHelpFragment:TextColorId";

	ImageView iconView;

	/** Displays the help screen content. */
	private String content = "???";
	/** The icon to display above the text. */
	private int iconResId = -1;
	/** Stores the typefaces for the strings. */
	private FontsExtractor typefaces;
	/** The text color */
	private int textColorId;

	/**
	 * Unlike the plain help fragment, the values travel in arguments, so they survive recreation
	 * without onSaveInstanceState.
	 */
	public static ReciptMainHelpFragment newInstance(final String content, final int iconResId, final int textColorId) {
		Bundle args = new Bundle();
		args.putString(CONTENT_KEY, content);
		args.putInt(ICON_KEY, iconResId);
		args.putInt(TEXT_COLOR_ID_KEY, textColorId);

		ReciptMainHelpFragment helpFragment = new ReciptMainHelpFragment();
		helpFragment.setArguments(args);
		return helpFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Load the Typefaces of the Activity;
		typefaces = new FontsExtractor(context);
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the content, icon and text color from the arguments.
		content = getArguments().getString(CONTENT_KEY);

		// getInt returns 0 if the key is absent, so a missing icon or color shows up here as
		// resource id 0.
		iconResId = getArguments().getInt(ICON_KEY);

		textColorId = getArguments().getInt(TEXT_COLOR_ID_KEY);

	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Create the helpView.
		final View helpView = inflater.inflate(R.layout.strauss_receipt_main_help_pager_item, container, false);
		// Get a reference to the title and set the properties.

		final TextView title = (TextView) helpView.findViewById(R.id.contentTitle);
		title.setTypeface(typefaces.getTitleTypeface());
		// The color id is resolved against the current context, so theme or night resources apply.
		title.setTextColor(ContextCompat.getColor(getContext(),textColorId));
		title.setText(content);

		iconView = (ImageView) helpView.findViewById(R.id.imgHelp);

		// The icon resource is loaded asynchronously into iconView instead of being set directly.
		com.bumptech.glide.Glide.with(getContext())
				.load(iconResId)
				.asGif()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(iconView);

		return helpView;
	}

}
