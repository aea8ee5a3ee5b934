/*
 * Form for editing the user's street, house number, city, phone and email, with city autocomplete
 * backed by the server. The parent fragment must implement UserEditDetailsData: it supplies the
 * UserInfo that prefills the fields and receives submitDetails once the OK button passes
 * validation. City suggestions flow from cityWatcher through CityLookupTask and CityLookupRunnable
 * to loadCitiesAutoComplete, which share the package-private loadingProgress, citiesCall and
 * citySelected fields. citySelected must be set before any setText on cityInput made by the code,
 * so that change starts no lookup.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.forms.android.common.input.validation.TextFieldValidation;
import c.q.a.a.a.a.rules.EmailValidator;
import c.q.a.a.a.a.rules.NotEmptyValidator;
import c.q.a.a.a.a.rules.RegexpValidator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.AutocompleteAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.config.RegexPatterns;
import co.il.cybevel.group.consumers.entities.City;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.interfaces.UserEditDetailsData;
import co.il.cybevel.group.consumers.interfaces.ValidatableForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class EditUserAddressFragment extends BaseFragment
        implements ValidatableForm {
    private static final String TAG = "EditUserAddressFragment";

    private EditText houseNumberInput;
    private EditText streetInput;
    private AutoCompleteTextView cityInput;
    private EditText phoneInput;
    private EditText emailInput;
    private TextView emailText;
    private Button okButton;
    /**
     * Package-private so CityLookupRunnable can show it; a successful search hides it again.
     */
    ProgressBar loadingProgress;

    private UserEditDetailsData parentCallback;

    private AutocompleteAdapter citiesAdapter;
    /**
     * Handle of the latest city search. CityLookupRunnable cancels it while it is still running,
     * and a successful response resets it to null.
     */
    RequestHandle citiesCall;
    /**
     * Flag used once: CityInputWatcher reads and clears it on the next text change and skips that
     * lookup.
     */
    boolean citySelected;

    // region Cities autocomplete
    private TextWatcher cityWatcher = new CityInputWatcher(this);

    /**
     * Starts a city search for term and keeps its handle in citiesCall. On success the response's
     * JSON object must carry errorCode 0. The City list in body is reduced to names, so two cities
     * give a two-entry list, which then replaces the adapter and opens the dropdown. With any
     * other errorCode, or if parsing throws, the adapter, dropdown and progress bar stay as they
     * were.
     */
    protected void loadCitiesAutoComplete(String term) {
        Log.i(TAG, "loadCitiesAutoComplete with text " + term);
        citiesCall = analytics.searchCity(term, new ErrorResponseHandler(getActivity(), false, true) {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers,
                                  final byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);

                String str = new String(responseBytes);

                try {
                    JSONObject result = new JSONObject(str);

                    final int error = result.getInt("errorCode");

                    if (error == 0) {
                        Gson gson = new Gson();
                        ArrayList<City> lst = gson.fromJson(result.getJSONArray("body").toString(), new TypeToken<List<City>>() {
                        }.getType());
                        ArrayList<String> lst2 = new ArrayList<String>();
                        int cnt = lst.size();
                        for (int i = 0; i < cnt; i++) {
                            String cityName = lst.get(i).getName();
                            lst2.add(cityName);
                        }

                        // A new adapter is made for each response, so the suggestions are exactly
                        // the last result and are not merged with earlier ones.
                        citiesAdapter =
                                new AutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, lst2);
                        cityInput.setAdapter(citiesAdapter);
                        cityInput.showDropDown();
                        loadingProgress.setVisibility(View.INVISIBLE);
                        citiesCall = null;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers,
                                  final byte[] response, final Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
            }
        });
    }
    // endregion

    private void fillForm() {
        // Prefills the form from the parent's UserInfo. With no user every field stays empty, and
        // with no more-details only phone and email are set.
        UserInfo user = parentCallback.getUserInfo();
        if (null == user) return;

        if (null != user.getUserMoreDetails()) {
            houseNumberInput.setText(user.getUserMoreDetails().getHouseNumber());
            streetInput.setText(user.getUserMoreDetails().getStreet());
            // Set before setText because cityWatcher is already registered when onCreateView calls
            // fillForm; without it the prefilled city would start a server lookup.
            citySelected = true;
            cityInput.setText(user.getUserMoreDetails().getCity());
        }
        phoneInput.setText(user.getMobilePhone());
        emailText.setText(user.getEmail());
        emailInput.setText(user.getEmail());
        // The email is shown as an editable input, and the read-only text view is hidden.
        emailInput.setVisibility(View.VISIBLE);
        emailText.setVisibility(View.GONE);
        emailInput.setAlpha(1.0f);
    }

    /**
     * Sends a focus accessibility event to the first blank field, in the order street, house
     * number, city, phone, email, judging blanks after trimming. If no field is blank, e.g. the
     * phone only fails its pattern, street gets the event.
     */
    private void highlightEmptyField() {
        List<EditText> inputFields = new ArrayList<>();
        inputFields.add(streetInput);
        inputFields.add(houseNumberInput);
        inputFields.add(cityInput);
        inputFields.add(phoneInput);
        inputFields.add(emailInput);
        for (EditText edit : inputFields) {
            if (edit.getText().toString().trim().isEmpty()) {
                edit.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                return;
            }
        }
        streetInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Trims four fields in place, then checks the rules in the order street, house number, city,
     * phone, email. The first rule that fails shows its toast and returns false, so at most one
     * message appears per attempt.
     */
    private boolean validateForm() {
        // cityInput is not rewritten here, because setText on it would fire cityWatcher and
        // schedule a lookup.
        houseNumberInput.setText(houseNumberInput.getText().toString().trim());
        streetInput.setText(streetInput.getText().toString().trim());
        phoneInput.setText(phoneInput.getText().toString().trim());
        emailInput.setText(emailInput.getText().toString().trim());

        final TextFieldValidation streetRule = new TextFieldValidation(streetInput);
        streetRule.addValidator(new NotEmptyValidator(getActivity()));

        final TextFieldValidation housenumberRule = new TextFieldValidation(houseNumberInput);
        housenumberRule.addValidator(new NotEmptyValidator(getActivity()));

        final TextFieldValidation cityRule = new TextFieldValidation(cityInput);
        cityRule.addValidator(new NotEmptyValidator(getActivity()));

        // The phone is checked only against RegexPatterns.PHONE_NUMBER_REGEX, with no separate
        // not-empty rule.
        final TextFieldValidation phoneRule = new TextFieldValidation(phoneInput);
        RegexpValidator phoneNumRule = new RegexpValidator(getActivity());
        phoneNumRule.setPattern(RegexPatterns.PHONE_NUMBER_REGEX);
        phoneRule.addValidator(phoneNumRule);

        // The email must be non-empty and must also match the email format.
        final TextFieldValidation emailRule = new TextFieldValidation(emailInput);
        emailRule.addValidator(new NotEmptyValidator(getActivity()));
        emailRule.addValidator(new EmailValidator(getActivity()));

        if (!streetRule.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.struass_edit_details_street_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!housenumberRule.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.struass_edit_details_house_number_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!cityRule.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.struass_edit_details_city_required), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!phoneRule.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.strauss_phone_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!emailRule.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.strauss_email_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs validateForm and, on failure, also sends the focus event from highlightEmptyField.
     */
    @Override
    public boolean validate() {
        boolean valid = validateForm();

        if (!valid) {
            highlightEmptyField();
        }

        return valid;
    }


    /**
     * Trimmed on read, since validateForm trims the other four fields but not cityInput; the other
     * getters return the text as it stands.
     */
    public String getCity2() {
        return cityInput.getText().toString().trim();
    }

    // region BaseFragment Lifecycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws when there is no parent fragment or the parent does not implement
        // UserEditDetailsData, since fillForm and the OK button both call parentCallback.
        if (!(getParentFragment() instanceof UserEditDetailsData)) {
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a IUserEditDetailsData.");
        }

        parentCallback = (UserEditDetailsData) getParentFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.strauss_user_edit_details_address, container, false);

        houseNumberInput = (EditText) rootView.findViewById(R.id.inputHouseNumber);
        streetInput = (EditText) rootView.findViewById(R.id.inputStreet);
        cityInput = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteCities);
        phoneInput = (EditText) rootView.findViewById(R.id.inputPhone);
        emailInput = (EditText) rootView.findViewById(R.id.inputEmail);
        emailText = (TextView) rootView.findViewById(R.id.emailText);
        okButton = (Button) rootView.findViewById(R.id.okButton);
        // Details go to the parent only after validate passes; on failure the user sees the toast
        // and focus event and nothing is submitted.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    parentCallback.submitDetails();
                }
            }
        });
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        // Stays hidden until CityLookupRunnable starts a search.
        loadingProgress.setVisibility(View.INVISIBLE);

        // setup cities autocomplete
        cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                hideKeyboard();
                TextView textview = (TextView) arg1;
                // Set before setText so the chosen suggestion is not looked up again.
                citySelected = true;
                cityInput.setText(textview.getText().toString());
            }
        });
        // Starts as an empty adapter that is not attached here; loadCitiesAutoComplete attaches
        // its own adapter to cityInput.
        citiesAdapter = new AutocompleteAdapter
                (getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        // Registered before fillForm runs below, which is why fillForm sets citySelected first.
        cityInput.addTextChangedListener(cityWatcher);

        // Set appropriate text font
        applyFont(rootView);

        com.mint.text.TextInputHelper.setupNotesInput(streetInput);
        com.mint.text.TextInputHelper.setupNotesInput(emailInput);

        // Set values
        fillForm();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // endregion

    public String getEmail() {
        // Returns raw text, trimmed only if validateForm has run since the last edit.
        return emailInput.getText().toString();
    }

    public String getHouseNumber2() {
        return houseNumberInput.getText().toString();
    }

    public String getPhone() {
        return phoneInput.getText().toString();
    }

    public String getStreet2() {
        return streetInput.getText().toString();
    }
}
