/*
 * Lets the user search for a self-pickup location by typing into an autocomplete field, then pick
 * one of the returned addresses as a voucher step. Each edit restarts a 500 ms timer. When the
 * timer fires with at least two characters, the UI thread cancels any pending search and calls
 * loadCities, which fills the dropdown from the server reply and keeps the parsed results in
 * searchResults. Choosing a row copies its text into the field, flags that echo edit to be
 * ignored, and stores the matching result as selectedResult. Continue passes that result to the
 * host GiftOrderView, or shows a toast while nothing is selected.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.loopj.android.http.RequestHandle;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.adapters.AutocompleteAdapter;
import co.il.cybevel.group.consumers.entities.gifts.BoxitSearchResult;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftSelfPickupFragment extends BaseFragment implements GiftVoucherStep {

    public static final String TAG = GiftSelfPickupFragment.class.toString();


    @BindView(R.id.autoCompleteCities)
    AutoCompleteTextView autoCompleteCities;

    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    /**
     * Replaced by a new adapter holding the address strings on each successful search.
     */
    private AutocompleteAdapter adapter;
    /**
     * Handle of the search in flight, nulled once a reply has been applied. The watcher uses it to
     * cancel a stale search before starting another.
     */
    private RequestHandle cityRequest;

    /**
     * Set just before this code writes the chosen address into the field, so the resulting
     * afterTextChanged call skips it instead of clearing the selection and searching again.
     */
    private boolean suppressTextChange;
    private GiftOrderView listener;

    /**
     * Cleared on every user edit, so a selection holds only while the field still shows the chosen
     * text.
     */
    private BoxitSearchResult selectedResult = null;
    /**
     * Kept parallel to the dropdown rows: row i shows searchResults.get(i).getFullAddress(), which
     * is why onCitySelected can index this list by position.
     */
    private ArrayList<BoxitSearchResult> searchResults = null;

    public static GiftSelfPickupFragment newInstance() {
        GiftSelfPickupFragment fragment = new GiftSelfPickupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_gift_self_pickup_order, container, false);
        ButterKnife.bind(this, view);

        bindListeners();
        setupAutoComplete();

        return view;
    }

    private void onContinueClicked(final View v) {
        if (validate()) {
            submit();
        }
    }

    private void bindListeners() {
        btnContinue.setOnClickListener(v -> onContinueClicked(v));
    }

    private void setupAutoComplete() {
        adapter = new AutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        autoCompleteCities.addTextChangedListener(cityWatcher);
        autoCompleteCities.setOnItemClickListener((parent, view, position, id) -> {
            onCitySelected(parent, view, position, id);
        });
    }

    @Override
    public boolean validate() {
        // A typed address that was never chosen from the dropdown does not count as a selection.
        if (selectedResult == null) {
            Toast.makeText(getActivity(), R.string.strauss_gift_chose_pickup_address, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public Bundle submit() {
        if (listener != null) {
            // Hands the chosen location to the host. submit returns no bundle.
            listener.showBoxitResult(selectedResult);
        }
        return null;
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // GiftOrderView.
        listener = (GiftOrderView) context;
    }

    private TextWatcher cityWatcher = new TextWatcher() {

        // Reassigned after each cancel, because a cancelled Timer cannot schedule new tasks.
        private Timer timer = new Timer();
        // Debounce delay. For example, typing "ab", pausing 300 ms and then typing "c" cancels the
        // first timer, so only "abc" is searched, 500 ms after the last key.
        private final long delayMillis = 500;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Cancelling first drops any search still waiting from an earlier keystroke, and this
            // happens for the suppressed echo edit too.
            timer.cancel();

            if (suppressTextChange) {
                // The flag works once: it is reset here so the next real edit is handled normally.
                suppressTextChange = false;
                return;
            }

            // Any user edit invalidates the current choice, so validate refuses until a row is
            // picked again.
            selectedResult = null;
            timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the view and request work is
                    // moved to the UI thread. Nothing runs if the fragment has detached before the
                    // delay ends.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        // Queries shorter than two characters are not sent. For example, after
                        // deleting down to "a", the spinner and dropdown stay as they were.
                        if (s.toString().length() >= 2) {

                            // loadCities hides the spinner again, but only on a successful reply
                            // with errorCode 0.
                            loadingProgress.setVisibility(View.VISIBLE);

                            // previous request is neither finished nor cancelled yet
                            if (cityRequest != null && !cityRequest.isFinished() && !cityRequest.isCancelled()) {
                                Log.i(TAG, "afterTextChanged cancel previous request");

                                // loadCities replaces cityRequest before the background task runs
                                final RequestHandle previousRequest = cityRequest;
                                // The cancel call runs on a background thread, and its outcome is
                                // only logged.
                                AsyncTask.execute(() -> {
                                    Log.d(TAG, "Cancelling request cities: " + (previousRequest.cancel(true) ? " succeeded" : " failed" ));
                                });
                            }

                            // s is the live Editable, so the query is the field's text at the
                            // moment the timer fires, not when the task was scheduled.
                            loadCities(s.toString());

                        }
                    });
                }
            }, delayMillis);

        }
    };

    private void onCitySelected(AdapterView<?> adapterView, View view, int position, long id) {
        hideKeyboard();

        // The row view is cast to TextView, matching the simple_list_item_1 resource the adapters
        // are built with.
        TextView textView = (TextView) view;

        suppressTextChange = true;
        // Setting the text triggers afterTextChanged, which consumes the flag set just above.
        autoCompleteCities.setText(textView.getText().toString());

        selectedResult = searchResults.get(position);

    }

    protected void loadCities(String query) {
        Log.i(TAG, "loadCitiesAutoComplete with text " + query);

        // The returned handle is stored so that a later search can cancel this one.
        cityRequest = analytics.searchOrders(query, new ErrorResponseHandler(getActivity(), false, true) {

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String strResult = new String(responseBody);

                JSONObject responseJson;

                try {
                    responseJson = new JSONObject(strResult);
                    int errorCode = responseJson.getInt("errorCode");

                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        // Gson reads the "body" array into BoxitSearchResult objects. A null
                        // result leaves strList empty, so the dropdown opens with no rows.
                        searchResults = gson.fromJson(responseJson.getJSONArray("body").toString(), new TypeToken<List<BoxitSearchResult>>() {}.getType());
                        ArrayList<String> strList = new ArrayList<>();
                        if(null != searchResults) {
                            for (int i = 0; i < searchResults.size(); i++){
                                strList.add(searchResults.get(i).getFullAddress());
                            }
                        }
                        // A fresh adapter is attached for each reply and the dropdown is opened
                        // directly, showing exactly the server's results.
                        adapter = new AutocompleteAdapter(getActivity(), android.R.layout.simple_list_item_1, strList);
                        autoCompleteCities.setAdapter(adapter);
                        autoCompleteCities.showDropDown();
                        loadingProgress.setVisibility(View.INVISIBLE);
                        // Clearing the handle marks that no search is pending. A non-zero
                        // errorCode or a parse failure skips this block, leaving the spinner
                        // visible and cityRequest still set.
                        cityRequest = null;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}
