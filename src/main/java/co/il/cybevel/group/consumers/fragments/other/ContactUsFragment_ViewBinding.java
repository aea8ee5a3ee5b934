/*
 * Fills the fragment's view fields after its base class has bound its own, by looking up each id
 * in the inflated layout and checking the view's type. Utils.findRequiredViewAsType fails with an
 * exception that uses the given field description when a view is missing or has the wrong type.
 * unbind reverses this by nulling every field, and it accepts only one call.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment_ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public class ContactUsFragment_ViewBinding extends BaseFragment_ViewBinding
{
    /**
     * Holds the bound fragment until unbind. A null here is how a second unbind call is detected.
     */
    private ContactUsFragment fragment;

    @UiThread
    public ContactUsFragment_ViewBinding(ContactUsFragment target, View source)
    {
        // The base class binds its fields first, so this constructor only covers the fields
        // declared in the fragment.
        super(target, source);

        this.fragment = target;

        target.spinnerSubContainer  = Utils.findRequiredViewAsType(source, R.id.spinnerSubContainer, "field 'spinnerSubContainer'", ViewGroup.class);
        target.scrollView           = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.subjectSpinner       = Utils.findRequiredViewAsType(source, R.id.spinnerSub, "field 'subjectSpinner'", Spinner.class);
        target.contactContentArea   = Utils.findRequiredViewAsType(source, R.id.contactContentArea, "field 'contactContentArea'", TextInputLayout.class);
        target.contactContent       = Utils.findRequiredViewAsType(source, R.id.contactContent, "field 'contactContent'", EditText.class);
        target.clickToCallAY        = Utils.findRequiredViewAsType(source, R.id.click_to_call_ay, "field 'clickToCallAY'", Button.class);
        target.missingPointsContainer = Utils.findRequiredViewAsType(source, R.id.missingPointsContainer, "field 'missingPointsContainer'", ViewGroup.class);
        target.dynamicContent       = Utils.findRequiredViewAsType(source, R.id.dynamicContent, "field 'dynamicContent'", LinearLayout.class);
        target.addMoreButton        = Utils.findRequiredViewAsType(source, R.id.addMoreButton, "field 'addMoreButton'", Button.class);
        target.sendButton           = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
        target.limitTextReached     = Utils.findRequiredViewAsType(source, R.id.limitTextReached, "field 'limitTextReached'", TextView.class);
        target.missingPointsText    = Utils.findRequiredViewAsType(source, R.id.missingPointsText, "field 'missingPointsText'", TextView.class);
        target.missingContainer     = Utils.findRequiredViewAsType(source, R.id.missingContainer, "field 'missingContainer'", ViewGroup.class);
    }

    /**
     * Nulls every bound field so the fragment stops referring to its old views, then lets the base
     * class clear its own. A second call throws IllegalStateException.
     */
    @Override
    public void unbind()
    {
        ContactUsFragment target = this.fragment;

        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {
            // The reference is cleared before the fields, so any later call hits the exception
            // above.
            this.fragment = null;

            target.spinnerSubContainer      = null;
            target.scrollView               = null;
            target.subjectSpinner           = null;
            target.contactContentArea       = null;
            target.contactContent           = null;
            target.clickToCallAY            = null;
            target.missingPointsContainer   = null;
            target.dynamicContent           = null;
            target.addMoreButton            = null;
            target.sendButton               = null;
            target.limitTextReached         = null;
            target.missingPointsText        = null;
            target.missingContainer         = null;

            super.unbind();
        }
    }
}
