/*
 * Attaches the views of the gift address form to the matching fields of GiftAddressFormFragment
 * and later detaches them. The constructor first lets the base binding handle the base fragment's
 * views, then looks up fourteen views by id in the inflated source view. unbind() reverses this in
 * the opposite order: it clears this class's fields first and the base class's fields last. It may
 * run only once for each binding.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

public class GiftAddressFormFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GiftAddressFormFragment target;

  @UiThread
  public GiftAddressFormFragment_ViewBinding(GiftAddressFormFragment target, View source) {
    // The base binding runs first, so any views declared on the base fragment are in place before
    // the form fields are looked up.
    super(target, source);

    // Kept so that unbind() knows which fragment to clear, and can tell whether it has already
    // run.
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout has no view with that id,
    // or if the view is not of the requested class. So the layout and these fields have to change
    // together.
    target.inputFirstName = Utils.findRequiredViewAsType(source, R.id.inputFirstName, "field 'inputFirstName'", AppCompatEditText.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.inputLastName, "field 'inputLastName'", AppCompatEditText.class);
    // The city and street inputs are auto-complete views, and each has its own progress bar bound
    // next to it.
    target.autoCompleteCities = Utils.findRequiredViewAsType(source, R.id.autoCompleteCities, "field 'autoCompleteCities'", AutoCompleteTextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    target.autoCompleteStreets = Utils.findRequiredViewAsType(source, R.id.autoCompleteStreets, "field 'autoCompleteStreets'", AutoCompleteTextView.class);
    target.loadingStreetProgress = Utils.findRequiredViewAsType(source, R.id.loadingStreetProgress, "field 'loadingStreetProgress'", ProgressBar.class);
    target.inputHouseNumber = Utils.findRequiredViewAsType(source, R.id.inputHouseNumber, "field 'inputHouseNumber'", AppCompatEditText.class);
    target.inputEntrance = Utils.findRequiredViewAsType(source, R.id.inputEntrance, "field 'inputEntrance'", AppCompatEditText.class);
    target.inputFloor = Utils.findRequiredViewAsType(source, R.id.inputFloor, "field 'inputFloor'", AppCompatEditText.class);
    target.inputNotes = Utils.findRequiredViewAsType(source, R.id.inputNotes, "field 'inputNotes'", AppCompatEditText.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", AppCompatEditText.class);
    target.inputZipCode = Utils.findRequiredViewAsType(source, R.id.inputZipCode, "field 'inputZipCode'", AppCompatEditText.class);
    target.inputApartmentNumber = Utils.findRequiredViewAsType(source, R.id.inputApartmentNumber, "field 'inputApartmentNumber'", AppCompatEditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the clearing below still
    // reaches the fragment. A second call finds null and throws.
    GiftAddressFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputFirstName = null;
    target.inputLastName = null;
    target.autoCompleteCities = null;
    target.loadingProgress = null;
    target.autoCompleteStreets = null;
    target.loadingStreetProgress = null;
    target.inputHouseNumber = null;
    target.inputEntrance = null;
    target.inputFloor = null;
    target.inputNotes = null;
    target.inputPhone = null;
    target.inputZipCode = null;
    target.inputApartmentNumber = null;
    target.btnContinue = null;

    // The base class clears its own fields only after this class's fields are cleared.
    super.unbind();
  }
}
