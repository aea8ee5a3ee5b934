/*
 * Drives a gift delivery address form: the user types names, picks a city and a street from
 * server-backed suggestions, fills in house details, and submits the address to be created or
 * updated. The city and street fields each have a text watcher that waits until typing pauses for
 * 500 ms, then, on the UI thread, cancels any pending search and sends a new one through
 * analytics. The success handler turns the JSON body into entities and builds the dropdown from
 * their names. Picking a suggestion stores the matching entity in selectedCity or selectedStreet,
 * and the suppress flags let code-driven text changes skip the watchers. On continue,
 * validateInputs must pass before submitAddress builds an Address and reports the saved one to the
 * host's listener, and an Address passed in the arguments prefills the form.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mint.text.TextInputHelper;

import com.loopj.android.http.RequestHandle;
import com.forms.android.common.input.validation.TextFieldValidation;
import c.q.a.a.a.a.rules.NotEmptyValidator;
import c.q.a.a.a.a.rules.AlnumValidator;
import c.q.a.a.a.a.rules.RegexpValidator;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.AddressSelectionListener;
import co.il.cybevel.group.consumers.adapters.AutocompleteAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.config.RegexPatterns;
import co.il.cybevel.group.consumers.entities.City;
import co.il.cybevel.group.consumers.entities.Street;
import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftAddressFormFragment extends BaseFragment {

    /**
     * Class.toString() prefixes the name with "class ", so log entries carry that whole string as
     * their tag.
     */
    private static final String logTag = GiftAddressFormFragment.class.toString();

    /**
     * Bundle key written by newInstance and read back in onCreateView; both must use the same key
     * for the edited address to arrive.
     */
    private static String addressArgKey = "args_address";

    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    @BindView(R.id.loadingStreetProgress)
    ProgressBar loadingStreetProgress;

    @BindView(R.id.inputFirstName)
    AppCompatEditText inputFirstName;

    @BindView(R.id.inputLastName)
    AppCompatEditText inputLastName;

    @BindView(R.id.autoCompleteCities)
    AutoCompleteTextView autoCompleteCities;

    @BindView(R.id.autoCompleteStreets)
    AutoCompleteTextView autoCompleteStreets;

    @BindView(R.id.inputHouseNumber)
    AppCompatEditText inputHouseNumber;

    @BindView(R.id.inputEntrance)
    AppCompatEditText inputEntrance;

    @BindView(R.id.inputFloor)
    AppCompatEditText inputFloor;

    @BindView(R.id.inputNotes)
    AppCompatEditText inputNotes;

    @BindView(R.id.inputApartmentNumber)
    AppCompatEditText inputApartmentNumber;

    @BindView(R.id.inputZipCode)
    AppCompatEditText inputZipCode;

    @BindView(R.id.inputPhone)
    AppCompatEditText inputPhone;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    /**
     * Address taken from the arguments, or null for a new one; its id decides whether
     * submitAddress sends an update.
     */
    private Address editedAddress;

    /**
     * Set only by a dropdown pick or by fillFormFromAddress, and reset to null whenever the user
     * edits the city text, so a typed but unpicked city fails validation.
     */
    private City selectedCity = null;
    /**
     * Last city search result; its order matches the names shown in the dropdown, so a clicked
     * position indexes straight into it.
     */
    private ArrayList<City> cities = null;

    private Street selectedStreet = null;
    private ArrayList<Street> streets = null;

    /**
     * Handles of the latest search calls; each is nulled after a successful parse, so a non-null,
     * unfinished handle means a search is still pending and may be cancelled.
     */
    private RequestHandle citiesRequest;
    private RequestHandle streetsRequest;

    /**
     * Set just before code calls setText on a field, so the next watcher callback consumes the
     * flag and returns early, keeping the current selection instead of clearing it and starting a
     * search.
     */
    private boolean suppressCityWatcher;
    private boolean suppressStreetWatcher;

    private AutocompleteAdapter cityAdapter;
    private AutocompleteAdapter streetAdapter;
    private AddressSelectionListener listener;

    public GiftAddressFormFragment() {
    }

    /**
     * Waits for a pause in street typing: each change cancels the previous timer and schedules a
     * fresh one, so only the text left after 500 ms without edits is searched.
     */
    private TextWatcher streetTextWatcher = new TextWatcher() {

        private Timer timer = new Timer();
        private final long DELAY = 500;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(final Editable s) {
            // Cancelling before the suppress check means a setText made by code also drops any
            // search still waiting from earlier typing.
            timer.cancel();
            if (suppressStreetWatcher) {
                suppressStreetWatcher = false;
                return;
            }

            // Any user edit invalidates the picked street until a new suggestion is chosen.
            selectedStreet = null;

            // A cancelled Timer can't schedule again, so a new one is created each time. Example:
            // typing "He" then "Her" within 500 ms cancels the first task, and only "Her" is
            // searched.
            timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // The TimerTask runs on the timer's background thread; the fragment
                            // may have been detached by then, and view changes must go through the
                            // UI thread.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(() -> {
                                // Query only once at least 2 characters are typed
                                if (s.toString().length() >= 2) {
                                    if (streetsRequest != null && (!streetsRequest.isFinished() && !streetsRequest.isCancelled())) {
                                        // The cancel call runs off the UI thread. Only a pending
                                        // request that is neither isFinished() nor isCancelled() is cancelled before
                                        // the new one starts.
                                        final RequestHandle pendingRequest = streetsRequest;
                                        // The handle is copied into a final local so the lambda
                                        // cancels this request even after loadStreets replaces
                                        // streetsRequest with the new handle.
                                        AsyncTask.execute(() -> cancelRequest(pendingRequest));
                                    }
                                    // Streets are searched only within a picked city because the
                                    // call needs its code; with no city, the text gets no
                                    // suggestions and no progress is shown.
                                    if (selectedCity != null) {
                                        loadingStreetProgress.setVisibility(View.VISIBLE);
                                        loadStreets(selectedCity.getCode(), s.toString());
                                    }
                                }
                            });
                        }

                        private void cancelRequest(RequestHandle request) {
                            Log.d(logTag, "Cancelling request rhStreet: " + (request.cancel(true) ? " succeeded" : " failed"));
                        }
                    },
                    DELAY
            );
        }
    };

    /**
     * Relies on the clicked position matching the order of streets, which holds because the
     * adapter is built from their names in that order.
     */
    private void onStreetItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        hideKeyboard();

        TextView tv = (TextView) view;
        String selected_text = tv.getText().toString();

        // setText fires streetTextWatcher; the flag makes it return before it nulls
        // selectedStreet, and the street is assigned only after setText for the same reason.
        suppressStreetWatcher = true;
        autoCompleteStreets.setText(selected_text);
        selectedStreet = streets.get(position);
    }

    /**
     * Uses the same 500 ms wait as the street watcher, but a city change also empties the street
     * field first, because the street search is scoped to the selected city's code.
     */
    private TextWatcher cityTextWatcher = new TextWatcher() {

        private Timer timer = new Timer();
        private final long DELAY = 500;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(final Editable s) {
            // This runs even for suppressed changes made by code: setting "" fires
            // streetTextWatcher, which nulls selectedStreet and schedules a task that does nothing
            // because the text is under 2 characters.
            autoCompleteStreets.setText("");
            selectedStreet = null;

            timer.cancel();
            if (suppressCityWatcher) {
                suppressCityWatcher = false;
                return;
            }

            selectedCity = null;

            timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(() -> {
                                // Query only once at least 2 characters are typed
                                if (s.toString().length() >= 2) {
                                    // The progress bar is shown before the pending-request check;
                                    // only a successful parse in loadCities hides it.
                                    loadingProgress.setVisibility(View.VISIBLE);
                                    if (citiesRequest != null && (!citiesRequest.isFinished() && !citiesRequest.isCancelled())) {
                                        Log.i(logTag, "afterTextChanged cancel previous request");

                                        final RequestHandle pendingRequest = citiesRequest;
                                        AsyncTask.execute(() -> cancelRequest(pendingRequest));
                                    }
                                    loadCities(s.toString());
                                }
                            });
                        }

                        private void cancelRequest(RequestHandle request) {
                            Log.d(logTag, "Cancelling request cities: " + (request.cancel(true) ? " succeeded" : " failed"));
                        }
                    },
                    DELAY
            );
        }
    };

    /**
     * Setting the text fires cityTextWatcher, which consumes the flag but still clears the street
     * field and selectedStreet, so a new city pick always requires a new street pick.
     */
    private void onCityItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        hideKeyboard();

        TextView tv = (TextView) view;
        String selected_text = tv.getText().toString();

        suppressCityWatcher = true;
        autoCompleteCities.setText(selected_text);
        selectedCity = cities.get(position);
    }

    /**
     * Sends the street search for one city and, on errorCode 0, replaces streets and rebuilds the
     * dropdown adapter from their names in the same order. Any other errorCode, or a parse
     * exception, leaves the previous list and adapter in place.
     */
    private void loadStreets(String cityCode, String searchedStreetName) {
        Log.i(logTag, "loadAddressAutoComplete with text " + searchedStreetName + " and citycode = " + cityCode);

        streetsRequest = analytics.searchStreet(searchedStreetName, cityCode, new ErrorResponseHandler(getActivity(), false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // new String(byte[]) decodes with the platform default charset.
                String result = new String(responseBody);

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int errorCode = jsonObj.getInt("errorCode");

                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        // Expects a top-level object with an int errorCode and a body array of
                        // street objects; a missing key throws a JSONException, which the catch
                        // below absorbs.
                        streets = gson.fromJson(jsonObj.getJSONArray("body").toString(), new TypeToken<List<Street>>() {}.getType());
                        ArrayList<String> streetNames = new ArrayList<String>();
                        for (int i = 0; i < streets.size(); i++) {
                            streetNames.add(streets.get(i).getName());
                        }
                        synchronized (GiftAddressFormFragment.this) {
                            streetAdapter = new AutocompleteAdapter(
                                    getActivity(),
                                    android.R.layout.simple_list_item_1,
                                    streetNames);

                            autoCompleteStreets.setAdapter(streetAdapter);
                            // showDropDown opens the list with the new names at once, without
                            // waiting for more typing.
                            autoCompleteStreets.showDropDown();
                            loadingStreetProgress.setVisibility(View.INVISIBLE);
                            // Clearing the handle marks that no street search is pending for the
                            // next watcher run.
                            streetsRequest = null;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Works the same way as loadStreets, for cities: it parses the body array into cities, keeps
     * their order for onCityItemSelected, and shows the new dropdown.
     */
    private void loadCities(String searchedCityName) {
        Log.i(logTag, "loadCitiesAutoComplete with text " + searchedCityName);

        citiesRequest = analytics.searchCity(searchedCityName, new ErrorResponseHandler(getActivity(), false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String result = new String(responseBody);

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int errorCode = jsonObj.getInt("errorCode");

                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        cities = gson.fromJson(jsonObj.getJSONArray("body").toString(), new TypeToken<List<City>>() {}.getType());
                        ArrayList<String> cityNames = new ArrayList<String>();
                        for (int i = 0; i < cities.size(); i++) {
                            cityNames.add(cities.get(i).getName());
                        }
                        synchronized (GiftAddressFormFragment.this) {
                            cityAdapter = new AutocompleteAdapter(
                                    getActivity(),
                                    android.R.layout.simple_list_item_1,
                                    cityNames);

                            autoCompleteCities.setAdapter(cityAdapter);
                            autoCompleteCities.showDropDown();
                            loadingProgress.setVisibility(View.INVISIBLE);

                            citiesRequest = null;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }


    /**
     * Use this factory rather than the empty constructor: onCreateView reads the arguments it sets
     * and would fail on null arguments. A null address is stored as is and yields an empty form.
     */
    public static GiftAddressFormFragment newInstance(Address address){
        GiftAddressFormFragment fragment = new GiftAddressFormFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(addressArgKey, address);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void bindContinueClick(){
        btnContinue.setOnClickListener( v -> onContinueClicked(v));
    }

    /**
     * Attaches the watcher and item listener; the dropdown gets an adapter only when loadCities
     * succeeds.
     */
    private void setupCityAutoComplete() {
        cityAdapter = new AutocompleteAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                new ArrayList<String>());

        autoCompleteCities.addTextChangedListener(cityTextWatcher);
        autoCompleteCities.setOnItemClickListener((parent, view, position, id) -> onCityItemSelected(parent, view,position, id));
    }

    private void setupStreetAutoComplete() {
        streetAdapter = new AutocompleteAdapter(
                getActivity(),
                android.R.layout.simple_list_item_1,
                new ArrayList<String>());

        autoCompleteStreets.addTextChangedListener(streetTextWatcher);
        autoCompleteStreets.setOnItemClickListener((parent, view, position, id) -> onStreetItemSelected(parent, view,position, id));
    }

    /**
     * Must run after validateInputs, which guarantees selectedCity and selectedStreet are
     * non-null; called otherwise, the getId calls below throw a NullPointerException.
     */
    private void submitAddress(){
        Address address = new Address();
        // Only the id comes from the edited address; every other value is read from the form as it
        // stands.
        if (editedAddress != null) address.setId(editedAddress.getId());

        address.setFirstName(inputFirstName.getText().toString());
        address.setLastName(inputLastName.getText().toString());
        address.setCityId(selectedCity.getId());
        address.setStreetId(selectedStreet.getId());
        // The street text is sent alongside the street id, while the city is sent by id only.
        address.setStreet(autoCompleteStreets.getText().toString());
        address.setHouseNumber(inputHouseNumber.getText().toString());
        address.setMobilePhone(inputPhone.getText().toString());
        address.setEntrence(inputEntrance.getText().toString());
        address.setFloor(inputFloor.getText().toString());
        address.setApartmentNumber(inputApartmentNumber.getText().toString());
        address.setZipCode(inputZipCode.getText().toString());
        address.setNotes(inputNotes.getText().toString());

        // Example: an edited address with id 12 sends an update, while an id of null or 0, or no
        // edited address, sends a new save.
        boolean isUpdate = (editedAddress != null) && (editedAddress.getId() != null) && (editedAddress.getId() > 0);
        analytics.saveDeliveryAddress(isUpdate, null, null, address, new ErrorResponseHandler(getActivity(), true, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String result = new String(responseBody);

                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int errorCode = jsonObj.getInt("errorCode");

                    if (errorCode == 0){
                        // The body is parsed as the saved Address and passed on, so the listener
                        // receives server values such as the assigned id.
                        Address createdAddress =  new Gson().fromJson(jsonObj.getJSONObject("body").toString(), Address.class);
                        // Message chosen by isUpdate: add success by default, update success when
                        // editing.
                        String message = getString(R.string.strauss_gift_address_form_add_success);
                        if (isUpdate)
                            message = getString(R.string.strauss_gift_address_form_update_success);

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        if (listener != null)
                            if (isUpdate)
                                listener.onAddressSelected(createdAddress);
                            else
                                listener.onAddressEdited(createdAddress);
                    }
                }
                catch (Exception e) { }
            }
        });
    }

    /**
     * Trims the main fields in place first, so both the checks and submitAddress see trimmed
     * values; notes and the two autocomplete fields are not trimmed. The checks run in the order
     * below and stop at the first failure, showing only that failure's toast.
     */
    private boolean validateInputs(){
        inputFirstName.setText(inputFirstName.getText().toString().trim());
        inputLastName.setText(inputLastName.getText().toString().trim());
        inputHouseNumber.setText(inputHouseNumber.getText().toString().trim());
        inputPhone.setText(inputPhone.getText().toString().trim());
        inputEntrance.setText(inputEntrance.getText().toString().trim());
        inputFloor.setText(inputFloor.getText().toString().trim());
        inputApartmentNumber.setText(inputApartmentNumber.getText().toString().trim());
        inputZipCode.setText(inputZipCode.getText().toString().trim());


        TextFieldValidation firstNameValidator = new TextFieldValidation(inputFirstName);
        firstNameValidator.addValidator(new NotEmptyValidator(getActivity(), R.string.strauss_empty_error));

        TextFieldValidation lastNameValidator = new TextFieldValidation(inputLastName);
        lastNameValidator.addValidator(new NotEmptyValidator(getActivity(), R.string.strauss_empty_error));

        TextFieldValidation houseNumberValidator = new TextFieldValidation(inputHouseNumber);
        houseNumberValidator.addValidator(new NotEmptyValidator(getActivity(), R.string.strauss_empty_error));

        TextFieldValidation zipCodeValidator = new TextFieldValidation(inputZipCode);
        zipCodeValidator.addValidator(new NotEmptyValidator(getActivity(), R.string.strauss_empty_error));
        zipCodeValidator.addValidator(new AlnumValidator(getActivity(), R.string.strauss_only_digit_error));


        TextFieldValidation appartmentValidator = new TextFieldValidation(inputApartmentNumber);
        appartmentValidator.addValidator(new NotEmptyValidator(getActivity(), R.string.strauss_empty_error));
        appartmentValidator.addValidator(new AlnumValidator(getActivity(), R.string.strauss_only_digit_error));


        // The phone is checked only against PHONE_NUMBER_REGEX, with no separate empty check
        // added.
        TextFieldValidation phoneValidator = new TextFieldValidation(inputPhone);
        RegexpValidator telephoneValidator = new RegexpValidator(getActivity(), R.string.strauss_phone_error);
        telephoneValidator.setPattern(RegexPatterns.PHONE_NUMBER_REGEX);
        phoneValidator.addValidator(telephoneValidator);

        if (!firstNameValidator.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_firstname_error), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (!lastNameValidator.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_lasttname_error), Toast.LENGTH_SHORT).show();
            return false;
        };

        // The city text is checked against HAS_DIGITS_REGEX before the selection check, so this
        // toast wins when both fail.
        if (autoCompleteCities.getText().toString().matches(RegexPatterns.HAS_DIGITS_REGEX)){
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_city_letters_only), Toast.LENGTH_SHORT).show();
            return false;
        };

        // A typed city that was never picked from the dropdown stays null here and is rejected.
        if (selectedCity == null){
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_city_required), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (autoCompleteStreets.getText().toString().matches(RegexPatterns.HAS_DIGITS_REGEX)){
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_street_letters_only), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (selectedStreet == null) {
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_street_required), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (!houseNumberValidator.isValid()){
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_house_number_required), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (!appartmentValidator.isValid()){
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_apartment_number_required), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (!zipCodeValidator.isValid()){
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_zipcode_number_required), Toast.LENGTH_SHORT).show();
            return false;
        };

        if (!phoneValidator.isValid()) {
            Toast.makeText(getActivity(), getString(R.string.strauss_gift_address_form_phone_error), Toast.LENGTH_SHORT).show();
            return false;
        };

        return true;
    }

    /**
     * Order matters: the city is set before the street because cityTextWatcher empties the street
     * field, and the selections are built after both setText calls because the watchers null them.
     */
    private void fillFormFromAddress(){
        if (editedAddress != null){
            inputFirstName.setText(editedAddress.getFirstName());
            inputLastName.setText(editedAddress.getLastName());
            // The flag is set immediately before setText because the watcher consumes it on its
            // next callback.
            suppressCityWatcher = true;
            autoCompleteCities.setText(editedAddress.getCity());

            suppressStreetWatcher = true;
            autoCompleteStreets.setText(editedAddress.getStreet());

            inputHouseNumber.setText(editedAddress.getHouseNumber());

            // Only ids, names and the city code are rebuilt, which is what submitAddress and the
            // street search read.
            selectedStreet = new Street();
            selectedStreet.setId(editedAddress.getStreetId());
            selectedStreet.setName(editedAddress.getStreet());

            selectedCity = new City();
            selectedCity.setId(editedAddress.getCityId());
            selectedCity.setName(editedAddress.getCity());
            // Copying the code lets street searches run for the prefilled city without picking it
            // again.
            selectedCity.setCode(editedAddress.getCityCode());

            inputEntrance.setText(editedAddress.getEntrence());
            inputFloor.setText(editedAddress.getFloor());
            inputNotes.setText(editedAddress.getNotes());
            inputApartmentNumber.setText(editedAddress.getApartmentNumber());
            inputZipCode.setText(editedAddress.getZipCode());
            inputPhone.setText(editedAddress.getMobilePhone());
        }
    }

    /**
     * The address is submitted only when every check passes; a failure just shows its toast.
     */
    private void onContinueClicked(View view) {
        if (validateInputs())
            submitAddress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddressSelectionListener; any other context makes this cast
        // throw a ClassCastException during attach.
        listener = (AddressSelectionListener) context;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.strauss_gift_order_address, container, false);

        // getArguments() is null unless arguments were set, as newInstance does, and this call
        // would then throw.
        editedAddress = getArguments().getParcelable(addressArgKey);
        // Views must be bound before the setup calls below, which use them.
        ButterKnife.bind(this, rootView);

        bindContinueClick();
        setupCityAutoComplete();
        setupStreetAutoComplete();
        TextInputHelper.setupNameInput(inputFirstName);
        TextInputHelper.setupNameInput(inputLastName);
        TextInputHelper.setupNotesInput(inputNotes);
        // Runs after the watchers are attached, which is why fillFormFromAddress relies on the
        // suppress flags.
        if (editedAddress != null)
            fillFormFromAddress();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported on every resume, not only the first display.
        preferences.trackScreen("GiftsOrderAddressScreen");
    }
}
