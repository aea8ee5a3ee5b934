/*
 * Connects the voucher-for-me fragment to its layout. The constructor looks up the phone field,
 * the email field and the continue button by id and stores them in the fragment. unbind clears
 * them exactly once, then lets the base binding clear its own views.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftVoucherForMeFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private GiftVoucherForMeFragment target;

	@UiThread
	public GiftVoucherForMeFragment_ViewBinding(GiftVoucherForMeFragment target, View source)
	{
		super(target, source);
		this.target = target;

		// Each lookup throws if the id is absent or the view has another type.
		target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", AppCompatEditText.class);
		target.inputEmail = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'inputEmail'", AppCompatEditText.class);
		target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
	}

	@Override
	public void unbind()
	{
		GiftVoucherForMeFragment target = this.target;
		// Rejects a second unbind, since the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.inputPhone = null;
		target.inputEmail = null;
		target.btnContinue = null;

		super.unbind();
	}
}
