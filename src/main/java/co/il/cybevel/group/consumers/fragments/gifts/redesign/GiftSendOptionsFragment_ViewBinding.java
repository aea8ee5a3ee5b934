/*
 * Connects a gift send-options fragment to its inflated layout. The constructor first lets the
 * base binding run, then looks up nine views by id in the source view and stores each one in a
 * field of the fragment. unbind reverses this exactly once: it clears the fragment's fields and
 * then hands over to the base binding to clear its own.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftSendOptionsFragment_ViewBinding extends BaseFragment_ViewBinding
{
	/**
	 * Holds the bound fragment until unbind runs and is null afterwards, which is how a second
	 * unbind call is detected and rejected.
	 */
	private GiftSendOptionsFragment target;

	@UiThread
	public GiftSendOptionsFragment_ViewBinding(GiftSendOptionsFragment target, View source)
	{
		super(target, source);
		this.target = target;

		// Each lookup throws when the id is missing from the source view or the view found is not
		// of the given class, so the layout must provide all nine views with matching types.
		target.whereToSendTitle = Utils.findRequiredViewAsType(source, R.id.whereToSendTitle, "field 'whereToSendTitle'", TextView.class);
		target.optionsContainer = Utils.findRequiredViewAsType(source, R.id.optionsContainer, "field 'optionsContainer'", LinearLayout.class);
		target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
		target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
		target.warnTitleText = Utils.findRequiredViewAsType(source, R.id.warnTitleText, "field 'warnTitleText'", TextView.class);
		target.warnContainer = Utils.findRequiredViewAsType(source, R.id.warnContainer, "field 'warnContainer'", ViewGroup.class);
		target.warnButton = Utils.findRequiredViewAsType(source, R.id.warnButton, "field 'warnButton'", Button.class);
		target.warnButton2 = Utils.findRequiredViewAsType(source, R.id.warnButton2, "field 'warnButton2'", Button.class);
		target.emojiImage = Utils.findRequiredViewAsType(source, R.id.emojiImage, "field 'emojiImage'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		GiftSendOptionsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting the fields to null drops the fragment's references to the views, so they can be
		// released with the destroyed layout; the base class fields are cleared afterwards by
		// super.unbind.
		target.whereToSendTitle = null;
		target.optionsContainer = null;
		target.loadingProgress = null;
		target.btnContinue = null;
		target.warnTitleText = null;
		target.warnContainer = null;
		target.warnButton = null;
		target.warnButton2 = null;
		target.emojiImage = null;

		super.unbind();
	}
}
