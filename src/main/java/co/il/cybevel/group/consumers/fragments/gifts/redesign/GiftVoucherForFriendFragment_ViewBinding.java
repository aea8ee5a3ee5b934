/*
 * Connects the voucher-for-a-friend fragment to its layout. The constructor looks up the four
 * input fields and the continue button by id and assigns each one to the fragment. unbind clears
 * them exactly once and then lets the base binding clear its own views.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftVoucherForFriendFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private GiftVoucherForFriendFragment target;

	@UiThread
	public GiftVoucherForFriendFragment_ViewBinding(GiftVoucherForFriendFragment target, View source)
	{
		super(target, source);
		this.target = target;

		// Throws when a view is missing from the layout or has a different type, so the layout
		// must provide all five ids.
		target.inputFrom = Utils.findRequiredViewAsType(source, R.id.inputFrom, "field 'inputFrom'", AppCompatEditText.class);
		target.inputTo = Utils.findRequiredViewAsType(source, R.id.inputTo, "field 'inputTo'", AppCompatEditText.class);
		target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", AppCompatEditText.class);
		target.inputBlessText = Utils.findRequiredViewAsType(source, R.id.inputBlessText, "field 'inputBlessText'", AppCompatEditText.class);
		target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
	}

	@Override
	public void unbind()
	{
		GiftVoucherForFriendFragment target = this.target;
		// A second unbind fails here, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.inputFrom = null;
		target.inputTo = null;
		target.inputPhone = null;
		target.inputBlessText = null;
		target.btnContinue = null;

		super.unbind();
	}
}
