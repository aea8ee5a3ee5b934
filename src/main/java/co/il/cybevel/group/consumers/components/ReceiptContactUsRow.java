/*
 * One row of a receipt contact form, holding a product description, a quantity and a missing
 * points count, with a step number, an optional title and a close button. The row inflates and
 * binds its layout in initView. It then reports close taps and every finished edit of the points
 * field to the RemoveListener set by setRemoveListener. That listener is checked for null at each
 * call, so it may be set at any time. Callers number the row with setPositionText and should call
 * validate before reading values with getDescription, getQuantity and getPoints.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.bundle.NumberUtils;
import common.validation.forms.core.fields.base.FieldValidator;
import common.validation.forms.core.fields.base.rules.NotEmptyRule;
import common.validation.forms.core.fields.base.rules.NumericRule;

import co.il.cybevel.group.consumers.R;

import com.google.android.material.textfield.TextInputEditText;

public class ReceiptContactUsRow extends LinearLayout {

    /**
     * Callback for the owner of the rows: onRemove receives the row whose close button was tapped,
     * and onTextChanged2 is called after each change to the points text.
     */
    public interface RemoveListener
    {
        void onRemove(ReceiptContactUsRow row);
        void onTextChanged2();
    }

    private LayoutInflater inflater;

    @BindView(R.id.closeIcon)
    ImageButton closeIcon;
    @BindView(R.id.stepNumber)
    TextView stepNumber;
    @BindView(R.id.productTitle)
    TextView productTitle;
    @BindView(R.id.productDescInput)
    TextInputEditText productDescInput;
    @BindView(R.id.fillProductQuantityInput)
    TextInputEditText fillProductQuantityInput;
    @BindView(R.id.missingPointsInput)
    TextInputEditText missingPointsInput;

    private RemoveListener removeListener;


    public ReceiptContactUsRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ReceiptContactUsRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ReceiptContactUsRow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(null);
        }
    }

    private void onCloseClicked(View view)
    {
        if(removeListener!=null)
        {
            removeListener.onRemove(this);
        }
    }

    private void focusDescription()
    {
        productDescInput.requestFocus();
    }

    public void initView(AttributeSet attrs) {
        // Inflates the row layout into this view and binds the fields; the click and text
        // listeners set below need the bound views.
        View view = inflater.inflate(R.layout.app_strauss_contact_us_recipt_row, this, true);
        ButterKnife.bind(this, view);
        closeIcon.setOnClickListener(this::onCloseClicked);
        missingPointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(removeListener!=null)
                {
                    removeListener.onTextChanged2();
                }
            }
        });

    }

    /**
     * Posting defers the focus request until the view's message queue runs it, so a row that was
     * just added is attached before it takes focus; the null check covers the layout editor
     * preview, where no views are bound.
     */
    public void requestDescriptionFocus()
    {
        if(productDescInput!=null)
        {
            productDescInput.post(this::focusDescription);
        }


    }

    public String getDescription()
    {
        return productDescInput.getText().toString().trim();
    }

    /**
     * Text that is empty, not numeric or beyond the int range counts as 0 points. For example,
     * "12 " gives 12.
     */
    public int getPoints()
    {
        int points = 0;
        if(NumberUtils.isNumeric(missingPointsInput.getText().toString().trim()))
        {
            try {
                points = Integer.parseInt(missingPointsInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                points = 0;
            }
        }
        return points;
    }

    public int getQuantity()
    {
        // This throws NumberFormatException on empty or non-numeric text, so call it only after
        // validate() returns true. Digits beyond the int range count as 0.
        try {
            return Integer.parseInt(fillProductQuantityInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean validate()
    {
        // Validators and their rules are built anew on each call.
        FieldValidator descValidator = new FieldValidator(productDescInput);
        descValidator.addRule(new NotEmptyRule(getContext(), R.string.strauss_contact_us_recipt_desc_not_empty_error));

        FieldValidator quantityValidator = new FieldValidator(fillProductQuantityInput);
        quantityValidator.addRule(new NotEmptyRule(getContext(), R.string.strauss_contact_us_recipt_count_not_empty_error));
        // Quantity and points each need text that is both non-empty and numeric, and each field
        // uses one error message for both rules.
        quantityValidator.addRule(new NumericRule(getContext(), R.string.strauss_contact_us_recipt_count_not_empty_error));

        FieldValidator pointsValidator = new FieldValidator(missingPointsInput);
        pointsValidator.addRule(new NotEmptyRule(getContext(), R.string.strauss_contact_us_recipt_points_empty_error));
        pointsValidator.addRule(new NumericRule(getContext(), R.string.strauss_contact_us_recipt_points_empty_error));

        // Fields are checked in the order description, quantity, points, and the method returns
        // false at the first invalid one, so later fields are not checked on that call.
        if(!descValidator.isValid())
        {
            return false;
        }

        if(!quantityValidator.isValid())
        {
            return false;
        }

        if(!pointsValidator.isValid())
        {
            return false;
        }

        return true;
    }

    public void setPositionText(int position)
    {
        stepNumber.setText(Integer.toString(position));
        // Clearing first means a position with no matching title resource shows an empty title
        // rather than a previous row's.
        productTitle.setText("");
        // Looks up a string resource by a name built from the position, for example ending in 3
        // for position 3; getIdentifier returns 0 when no such resource exists.
        int productTitleId  = getResources().getIdentifier("strauss_contact_us_recipt_contact_prod_"+position, "string", getContext().getPackageName());
        if(productTitleId!=0)
        {
            productTitle.setText(productTitleId);
        }

        // the first row cannot be removed
        if(position==1)
        {
            // Only position 1 changes the close icon here; for other positions its visibility is
            // left as it was.
            closeIcon.setVisibility(INVISIBLE);
        }
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
