/*
 * Runs a contact form whose subjects come from server metadata and whose receipt subject leads to
 * a missing-items form. onResume calls loadContactMetadata while metaData is null, and a
 * successful response fills the subject spinner, where position 0 is a placeholder and position p
 * maps to metaData.getTypes() index p-1. Picking the receipt subject opens a receipt chooser when
 * the arguments hold no receipt id. Otherwise validateReceipt asks the server about the receipt,
 * and its answer in validateTicket chooses a plain text form or numbered missing-item rows. Send
 * runs validateForm, then submitContact, which builds the request from the selected type, the text
 * and the rows.
 */
package co.il.cybevel.group.consumers.fragments.other;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.browser.BrowserUtils;
import app.bundle.NumberFormatter;
import com.formvalidation.library.android.widget.validator.FormValidator;
import com.formvalidation.library.android.widget.validator.rules.RequiredRule;
import com.google.gson.Gson;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.receipt.cam1.ReceiptChooseActivity;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.components.ReceiptContactUsRow;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.entities.KeyValuePair;
import co.il.cybevel.group.consumers.entities.contact.ContactMetadata;
import co.il.cybevel.group.consumers.entities.contact.ContactServiceMetaData;
import co.il.cybevel.group.consumers.entities.contact.ContactServiceResponse;
import co.il.cybevel.group.consumers.entities.contact.ContactServiceValidateNewTicket;
import co.il.cybevel.group.consumers.entities.contact.MissingItemsRow;
import co.il.cybevel.group.consumers.entities.contact.ReceiptTypeRequest;
import co.il.cybevel.group.consumers.entities.contact.TicketValidatorConfig;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.Header;
import org.json.JSONObject;

public class ContactUsFragment extends BaseFragment
{
    /**
     * Request codes that onActivityResult branches on to decide how to react to a returning
     * activity.
     */
    private final static int REQUEST_EXIT = 1;
    private final static int REQUEST_RETRY = 2;
    private final static int REQUEST_RECEIPT_CHOOSE = 3;
    private final static int ERROR_CODE_DUPLICATE = 990001;
    private final static int ERROR_CODE_EXPIRED = 990002;

    /**
     * Compared against ContactMetadata.getDescription(): the receipts type gets the missing-items
     * form, and the coffee type is exempt from the suspicious-keyword check in submitContact.
     */
    private static final String RECEIPTS_TYPE_KEY = "Receipts";
    private static final String ELITE_COFFEE_TYPE_KEY = "EliteCoffee";

    /**
     * Argument bundle keys. An ARG_RECEIPT_ID of -1, or no such key, means no receipt was chosen
     * (see getReceiptId).
     */
    private static final String ARG_CAT_ID = "catId";
    private static final String ARG_RECEIPT_ID = "receiptId";
    private static final String ARG_RECEIPT_IMAGE = "receiptImage";

    /**
     * Spinner adapter whose drop-down shows the receipts subject in the highlight typeface. It
     * reads metaData, so it must only be built after the metadata has loaded.
     */
    public class ContactSubjectAdapter extends ArrayAdapter<String>
    {
        ContactSubjectAdapter(Context context, int textViewResourceId, List<String> objects)
        {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getDropDownView(position, convertView, parent);
            ContactMetadata type = null;
            // Position 0 is the placeholder, which has no metadata type and always gets the
            // regular typeface.
            if(position > 0)
            {
                type = metaData.getTypes().get(position - 1);
            }

            // The typeface is set on both branches because convertView may be a recycled row.
            // Without the else branch, a reused row could keep the highlight from an earlier
            // receipts row.
            TextView subTextView = view.findViewById(android.R.id.text1);
            if(type != null && type.getDescription().equals(RECEIPTS_TYPE_KEY))
            {
                subTextView.setTypeface(typefaces.getHighlightTypeface());
            }
            else
            {
                subTextView.setTypeface(typefaces.getRegularTypeface());
            }
            return view;
        }
    }

    /**
     * Spinner position: -1 when nothing is selected, 0 for the placeholder, and p > 0 for
     * metaData.getTypes() index p-1.
     */
    private int selectedSubjectPosition = -1;
    /**
     * When true, submitContact leaves the missing-item rows, points and item count out of the
     * receipt request.
     */
    private boolean skipMissingItems = false;
    /**
     * Kept in the same order as the rows added to dynamicContent, so a row's shown position is its
     * index + 1.
     */
    private List<ReceiptContactUsRow> receiptRows = new ArrayList<>();
    /**
     * Null until loadContactMetadata parses a successful response. Methods that need it either
     * return early or are reached only after the spinner has been filled.
     */
    private ContactServiceMetaData metaData;
    /**
     * Set by a successful validateReceipt. updateReceiptForm waits for it, and its
     * force-simple-form flag picks the plain text form over the rows.
     */
    private ContactServiceValidateNewTicket validateTicket;
    private static final String TAG = ContactUsFragment.class.toString();

    @BindView(R.id.spinnerSubContainer) ViewGroup spinnerSubContainer;

    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.spinnerSub) Spinner subjectSpinner;
    @BindView(R.id.contactContentArea) TextInputLayout contactContentArea;
    @BindView(R.id.contactContent) EditText contactContent;
    @BindView(R.id.click_to_call_ay) Button clickToCallAY;
    @BindView(R.id.missingPointsContainer) ViewGroup missingPointsContainer;
    @BindView(R.id.dynamicContent) LinearLayout dynamicContent;
    @BindView(R.id.addMoreButton) Button addMoreButton;
    @BindView(R.id.sendButton) Button sendButton;
    @BindView(R.id.limitTextReached) TextView limitTextReached;
    @BindView(R.id.missingPointsText) TextView missingPointsText;
    @BindView(R.id.missingContainer) ViewGroup missingContainer;

    private void scrollToBottom()
    {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Adds a row only when the current last row validates, so a new row cannot be stacked on an
     * incomplete one. With no rows, nothing happens.
     */
    private void onAddMoreClicked(View view)
    {
        if(receiptRows.size() == 0)
        {
            return;
        }

        ReceiptContactUsRow lastRow = receiptRows.get(receiptRows.size() - 1);
        if(lastRow.validate())
        {
            addReceiptRow();
            // Posting defers the scroll until the new row has been laid out. Scrolling at once
            // would stop at the old bottom.
            scrollView.post(this::scrollToBottom);
        }
    }

    private void onAccessibilityLinkClicked(View view)
    {
        BrowserUtils.openUrl(getContext(), getString(R.string.strauss_contact_us_accessibility_link));
    }

    /**
     * Fetches the subject metadata. On errorCode 0, it parses "body" with Gson, fills the spinner,
     * shows the content and, if the arguments carry a receipt id, validates that receipt. A
     * non-zero code or a parse exception leaves metaData null, so the next onResume tries again.
     */
    private void loadContactMetadata()
    {
        analytics.getCustomerMetaData(new ErrorResponseHandler(getActivity(), false, false)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                super.onSuccess(statusCode, headers, response);

                String strBytes = new String(response);

                try
                {
                    JSONObject json = new JSONObject(strBytes);
                    int errorCode = json.getInt("errorCode");

                    if (errorCode == 0)
                    {
                        Gson gson = new Gson();
                        metaData = gson.fromJson(json.getJSONObject("body").toString(), ContactServiceMetaData.class);

                        setupSubjectSpinner();
                        setContentShown(scrollView, true);

                        // This must run after metaData is assigned, because validateReceipt finds
                        // the receipts type key in metaData and returns if it is null.
                        Integer receiptId = getReceiptId();

                        if(receiptId != null)
                        {
                            validateReceipt(receiptId, false);
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    /**
     * Packs the values into the argument bundle. Pass -1 as receiptId for "no receipt", which
     * getReceiptId turns into null.
     */
    public static ContactUsFragment newInstance(int autoSelectId, int receiptId, String receiptImage)
    {
        ContactUsFragment fragment = new ContactUsFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_CAT_ID, autoSelectId);
        args.putInt(ARG_RECEIPT_ID, receiptId);
        args.putString(ARG_RECEIPT_IMAGE, receiptImage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the chooser only when no receipt is known yet. Its result arrives in onActivityResult
     * under REQUEST_RECEIPT_CHOOSE.
     */
    private void openReceiptChooser()
    {
        if(getReceiptId() == null)
        {
            Intent intent = new Intent(getContext(), ReceiptChooseActivity.class);
            startActivityForResult(intent, REQUEST_RECEIPT_CHOOSE);
        }
    }

    /**
     * Sends the ticket for the selected subject. tokenResult is passed unchanged to
     * contactCustomers, and onSendClicked passes null. Nothing happens while the placeholder is
     * selected. The receipts subject may return early on row validation, and other subjects except
     * the coffee type may return early on the keyword check.
     */
    private void submitContact(String tokenResult)
    {
        String newTicketContent = contactContent.getText().toString();

        if(selectedSubjectPosition > 0)
        {
            final ArrayList<KeyValuePair> attrs = new ArrayList<>();
            ContactMetadata selectedType = metaData.getTypes().get(selectedSubjectPosition - 1);
            ReceiptTypeRequest receiptData = new ReceiptTypeRequest();

            if(selectedType.getDescription().equals(RECEIPTS_TYPE_KEY))
            {
                // The full receipt form needs at least one row. When there is none, the call
                // returns without sending. Simple-form mode has no rows.
                if(receiptRows.size() == 0 && !validateTicket.isForceSimpleFormMode())
                {
                    return;
                }

                // lastRow is null only in simple-form mode, the one case where an empty row list
                // gets this far, so there is then no row to validate.
                ReceiptContactUsRow lastRow = receiptRows.size() > 0 ? receiptRows.get(receiptRows.size() - 1) : null;
                if(lastRow == null || lastRow.validate())
                {
                    receiptData.setReceiptId(getReceiptId());

                    // Rows are copied only in full-form mode. For example, rows worth 10 and 25
                    // points give missingPoints 35 and missingItems 2.
                    if(!validateTicket.isForceSimpleFormMode() && !skipMissingItems)
                    {
                        receiptData.setMissingItemsRows(new ArrayList<>());
                        int total = 0;
                        if(receiptRows != null)
                        {
                            for (int i = 0; i < receiptRows.size(); i++)
                            {
                                MissingItemsRow newRow = new MissingItemsRow();
                                newRow.setDescription(receiptRows.get(i).getDescription());
                                newRow.setQuantity(receiptRows.get(i).getQuantity());
                                newRow.setPoints(receiptRows.get(i).getPoints());

                                receiptData.getMissingItemsRows().add(newRow);
                                total += newRow.getPoints();
                            }

                            receiptData.setMissingPoints(total);
                            receiptData.setMissingItems(receiptRows.size());
                        }
                    }
                }
                else
                {
                    // Last row is not valid
                    return;
                }
            }
            else if (!selectedType.getDescription().equals(ELITE_COFFEE_TYPE_KEY))
            {
                // If the text matches the receipt keywords under a different subject, a popup is
                // shown and the send is dropped whichever button is pressed. Only the right button
                // changes anything: it resets the subject.
                if(isSuspiciousTicket())
                {
                    PopupHelper popupHelper = new PopupHelper(getActivity(), analytics, null, null);
                    popupHelper.showErrorPopup(getString(R.string.strauss_contact_us_subject_not_matched),
                            getString(R.string.strauss_contact_us_subject_not_ok),
                            getString(R.string.strauss_contact_us_subject_ok),
                            new ScanFlowErrorPopup.PopupButtonsListener()
                            {
                                @Override
                                public void onLeftClick()
                                {
                                }

                                @Override
                                public void onRightClick()
                                {
                                    // Selecting the placeholder fires onItemSelected, which sets
                                    // selectedSubjectPosition to 0 and hides the form through
                                    // updateFormVisibility.
                                    subjectSpinner.setSelection(0);
                                }
                            });

                    return;
                }
            }

            // For subjects other than receipts, receiptData goes out with no fields set. attrs is
            // always the empty list built above.
            analytics.contactCustomers(selectedType.getKey(), newTicketContent, attrs, null, receiptData, tokenResult, new ErrorResponseHandler(getActivity(), true, false)
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response)
                {
                    String strBytes = new String(response);

                    try
                    {
                        JSONObject json = new JSONObject(strBytes);
                        int errorCode = json.getInt("errorCode");

                        if (errorCode == 0)
                        {
                            Gson gson = new Gson();
                            ContactServiceResponse serviceResponse = gson.fromJson(json.getJSONObject("body").toString(), ContactServiceResponse.class);

                            // Only the text is cleared after success; the missing-item rows stay
                            // as they are.
                            showSuccessMessage(serviceResponse.getNewTicketMessage());

                            contactContent.setText("");
                        }
                        else
                        {
                            // A non-zero errorCode shows the server's errorMessage. An exception
                            // while parsing ends the handler with no message shown.
                            String message = json.getString("errorMessage");
                            showErrorMessage(message);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });
        }
    }

    /**
     * Builds the list as the placeholder followed by each type's value, so the list holds
     * types.size() + 1 entries. When a receipt id is known, it preselects the receipts subject at
     * i + 1. The listener then runs updateFormVisibility, and the form stays hidden until
     * validateTicket arrives.
     */
    private void setupSubjectSpinner()
    {
        if(metaData == null)
        {
            return;
        }

        final List<String> subjects = new ArrayList<>();
        subjects.add(getString(R.string.strauss_contact_us_choose_subject));

        for (int i = 0; i < metaData.getTypes().size(); i++)
        {
            subjects.add(metaData.getTypes().get(i).getValue());
        }

        ArrayAdapter<String> adapter = new ContactSubjectAdapter(getContext(), R.layout.strauss_spinner_simple_layout, subjects);
        adapter.setDropDownViewResource(R.layout.strauss_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedSubjectPosition = position;

                updateFormVisibility();
                // Sets the spinner's accessibility description to name the chosen subject.
                parent.setContentDescription(getString(R.string.strauss_contact_us_subject_desc, subjects.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // -1 makes validateForm reject the send.
                selectedSubjectPosition = -1;
            }
        });

        Integer receiptId = getReceiptId();
        if(receiptId != null)
        {
            for(int i = 0; i < metaData.getTypes().size(); i++)
            {
                if(metaData.getTypes().get(i).getDescription().equals(RECEIPTS_TYPE_KEY))
                {
                    subjectSpinner.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    private void bindClickListeners()
    {
        sendButton.setOnClickListener(v -> onSendClicked(v));
        addMoreButton.setOnClickListener(v -> onAddMoreClicked(v));

        // OR-ing in the underline flag keeps the button's other paint flags and underlines the
        // text.
        clickToCallAY.setPaintFlags(clickToCallAY.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clickToCallAY.setOnClickListener(v -> onAccessibilityLinkClicked(v));
    }

    private void showErrorMessage(String errorMessage)
    {
        PopupHelper popupHelper = new PopupHelper(getActivity(), analytics, null, null);
        popupHelper.showErrorPopup(errorMessage, null, null, null);
    }

    /**
     * Hides the receipt container, text area and send button first, then shows only what the
     * selected subject needs. It reads the spinner directly, so it agrees with the current
     * selection even before the listener has stored it.
     */
    private void updateFormVisibility()
    {
        int selected = subjectSpinner.getSelectedItemPosition();

        missingPointsContainer.setVisibility(View.GONE);
        contactContentArea.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        if(selected > 0 && metaData != null)
        {
            ContactMetadata type = metaData.getTypes().get(selected - 1);
            if(type.getDescription().equals(RECEIPTS_TYPE_KEY))
            {
                updateReceiptForm();
            }
            else
            {
                contactContentArea.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSuccessMessage(String newTicketMessage)
    {
        PopupHelper popupHelper = new PopupHelper(getActivity(), analytics, null, null);
        popupHelper.showContactPopup(newTicketMessage);
    }

    /**
     * Recomputes the total from every row on each call. For example, rows worth 10, 0 and 25 show
     * 35, formatted by NumberFormatter.
     */
    private void updateMissingPointsTotal()
    {
        int total = 0;
        for(int i = 0; i < receiptRows.size(); i++)
        {
            total += receiptRows.get(i).getPoints();
        }

        missingPointsText.setText(getString(R.string.strauss_history_item_recipt_total,
                NumberFormatter.format(total)));
    }

    /**
     * Checks run in this order: a subject must be chosen; receipts in simple mode need text;
     * receipts in full mode need the missing-points container to be showing; any other subject
     * needs text. The first failure shows a toast and returns false.
     */
    private boolean validateForm()
    {
        String newTicketContent = contactContent.getText().toString();
        // The trimmed text is written back into the field, so submitContact, which reads the field
        // again, sends the trimmed text.
        contactContent.setText(newTicketContent = newTicketContent.trim());

        FormValidator validator = new FormValidator(contactContent);
        validator.addValidation(new RequiredRule(getActivity()));

        if(selectedSubjectPosition <= 0)
        {
            contactContent.requestFocus();
            Toast.makeText(getActivity(), getString(R.string.strauss_contact_us_subject_validation_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(metaData.getTypes().get(selectedSubjectPosition - 1).getDescription().equals(RECEIPTS_TYPE_KEY))
        {
            if(validateTicket.isForceSimpleFormMode())
            {
                if(!validator.validate())
                {
                    subjectSpinner.requestFocus();
                    Toast.makeText(getActivity(), getString(R.string.strauss_contact_us_content_validation_error), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            else if(!isMissingPointsVisible())
            {
                Toast.makeText(getActivity(), getString(R.string.strauss_contact_us_recipt_mark_us_the_details), Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        else
        {
            if(!validator.validate())
            {
                subjectSpinner.requestFocus();
                Toast.makeText(getActivity(), getString(R.string.strauss_contact_us_content_validation_error), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Validates the receipt against the first type whose description is the receipts key; break
     * ensures at most one request. On success it stores validateTicket and rebuilds the receipt
     * form. On a server error it shows the message. With metaData null, or no receipts type, no
     * request is made.
     */
    private void validateReceipt(Integer reciptId, boolean autoOpen)
    {
        if(metaData == null)
        {
            return;
        }

        for(ContactMetadata type : metaData.getTypes())
        {
            if(type.getDescription().equals(RECEIPTS_TYPE_KEY))
            {
                analytics.validateNewTicket(type.getKey(), reciptId, new ErrorResponseHandler(getActivity(), false, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        String strBytes = new String(response);

                        try
                        {
                            JSONObject json = new JSONObject(strBytes);
                            int errorCode = json.getInt("errorCode");

                            if(errorCode == 0)
                            {
                                Gson gson = new Gson();
                                validateTicket = gson.fromJson(json.getJSONObject("body").toString(), ContactServiceValidateNewTicket.class);

                                updateReceiptForm();
                            }
                            else
                            {
                                String message = json.getString("errorMessage");
                                showErrorMessage(message);
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });

                break;
            }
        }
    }

    /**
     * Creates a row numbered size + 1, so the first row shows 1. It appends the row to both
     * receiptRows and dynamicContent so the two stay in the same order. Removing a row renumbers
     * the rest 1..n, and any text change in a row recomputes the points total.
     */
    private void addReceiptRow()
    {
        ReceiptContactUsRow row = new ReceiptContactUsRow(getContext());
        row.setRemoveListener(new ReceiptContactUsRow.RemoveListener()
        {
            @Override
            public void onRemove(ReceiptContactUsRow row)
            {
                receiptRows.remove(row);
                dynamicContent.removeView(row);

                for(int i = 0; i < receiptRows.size(); i++)
                {
                    receiptRows.get(i).setPositionText(i+1);
                }

                updateRowLimitText();
            }

            @Override
            public void onTextChanged2()
            {
                updateMissingPointsTotal();
            }
        });
        row.setPositionText(receiptRows.size() + 1);
        row.requestDescriptionFocus();

        receiptRows.add(row);
        dynamicContent.addView(row);
        updateRowLimitText();
        updateMissingPointsTotal();
    }

    /**
     * Turns the -1 sentinel into null. For example, arguments holding 42 give 42; -1, a missing
     * key or no arguments give null.
     */
    private Integer getReceiptId()
    {
        if(getArguments() != null)
        {
            int receiptId = getArguments().getInt(ARG_RECEIPT_ID, -1);
            return receiptId != -1 ? receiptId : null;
        }
        else
        {
            return null;
        }
    }

    /**
     * The limit text shows only when the row count equals exactly 15.
     */
    private void updateRowLimitText()
    {
        if(receiptRows.size() == 15)
        {
            limitTextReached.setVisibility(View.VISIBLE);
        }
        else
        {
            limitTextReached.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of four states: no receipt opens the chooser; a receipt not yet validated leaves
     * the form hidden and waits; simple mode shows the text area with the retry hint; full mode
     * hides the subject spinner, retitles the toolbar and shows the rows. Each call into the
     * full-mode branch appends one more row.
     */
    private void updateReceiptForm()
    {
        contactContentArea.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        if(getReceiptId() == null)
        {
            openReceiptChooser();
        }
        else if(validateTicket == null)
        {
            return;
        }
        else if(validateTicket.isForceSimpleFormMode())
        {
            contactContentArea.setHint(getString(R.string.strauss_contact_us_content_retry_recipt));
            missingPointsContainer.setVisibility(View.GONE);
            contactContentArea.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
        }
        else
        {
            contactContentArea.setHint(getString(R.string.strauss_contact_us_content));
            missingPointsContainer.setVisibility(View.VISIBLE);

            spinnerSubContainer.setVisibility(View.GONE);
            missingContainer.setVisibility(View.VISIBLE);
            setupToolbar(true, getString(R.string.strauss_contact_us_missing_points_subject));

            addReceiptRow();
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches only when the config exists and enables the check. The text must contain a receipt
     * keyword followed by a word boundary and must not contain an ignored keyword. For example,
     * with keywords "receipt|points" and ignored "thanks", "missing points here" returns true.
     */
    private boolean isSuspiciousTicket()
    {
        TicketValidatorConfig result = metaData.getTicketValidatorConfig();
        if(result != null && metaData.getTicketValidatorConfig().isReceiptSuspiciousValidateEnabled())
        {
            String txt = contactContent.getText().toString();
            // Newlines become spaces because "." in a Java regex does not match line terminators.
            // Without this, matches() would fail on any multi-line text.
            txt = txt.replaceAll("\n", " ").trim();

            // The configured keywords are inserted as raw regex text inside a capturing group, so
            // "|" separates alternatives and other metacharacters keep their regex meaning.
            String regexMatchExp = String.format(".*(%s)\\b.*", metaData.getTicketValidatorConfig().getReceiptSuspiciousTicketKeywords());
            String regexIngnoredExp = String.format(".*(%s)\\b.*", metaData.getTicketValidatorConfig().getNoReceiptSuspiciousTicketKeywords());

            if(txt.matches(regexMatchExp) && !txt.matches(regexIngnoredExp))
            {
                return true;
            }
        }

        return false;
    }

    private boolean isMissingPointsVisible()
    {
        return missingPointsContainer.getVisibility() == View.VISIBLE;
    }

    private void onSendClicked(View view)
    {
        if(validateForm())
        {
            hideKeyboard();
            submitContact(null);
        }
    }

    @Override
    public void onReselected()
    {
        super.onReselected();
        preferences.trackScreen("ContactScreen");
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.strauss_menu_contact);
    }

    /**
     * For REQUEST_EXIT with RESULT_OK, it leaves the screen. For REQUEST_RETRY with RESULT_OK, it
     * rebuilds the receipt form. A cancelled receipt choice resets the spinner to the placeholder,
     * which hides the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_EXIT)
        {
            if(resultCode != Activity.RESULT_OK)
            {
                return;
            }

            Objects.requireNonNull(getActivity()).onBackPressed();
        }
        else if(requestCode == REQUEST_RETRY)
        {
            if(resultCode != Activity.RESULT_OK)
            {
                return;
            }

            updateReceiptForm();
        }
        else if(requestCode == REQUEST_RECEIPT_CHOOSE)
        {
            if (resultCode != Activity.RESULT_OK)
            {
                subjectSpinner.setSelection(0);
                return;
            }

            // If the extra is absent, -1 is stored, and getReceiptId later reads that as no
            // receipt.
            int receiptId = data.getIntExtra("extra_recipt_id", -1);
            String receiptImage = data.getStringExtra("extra_recipt_image");

            // Reusing the existing bundle keeps the other arguments. Writing the id back lets
            // later calls to getReceiptId see the chosen receipt.
            Bundle args = getArguments();
            if (args == null)
            {
                args = new Bundle();
            }

            args.putInt(ARG_RECEIPT_ID, receiptId);
            args.putString(ARG_RECEIPT_IMAGE, receiptImage);
            setArguments(args);

            validateReceipt(receiptId, true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.strauss_contact_us, container, false);
        // Binding must come before bindClickListeners, because the listeners are attached to the
        // bound fields.
        ButterKnife.bind(this, view);
        setupToolbar(true, getString(R.string.strauss_menu_contact));

        bindClickListeners();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        preferences.trackScreen("ContactScreen");

        // The metadata is fetched only while it is missing, so returning to the screen after a
        // successful load does not request it again.
        if(metaData == null)
        {
            loadContactMetadata();
        }
    }
}
