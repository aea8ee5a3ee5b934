/*
 * Shows the user's saved delivery addresses for a gift with a bless card, and returns the chosen
 * address to the host activity. The bless-card options come in through newInstance and are read in
 * onCreate. onCreateView binds the views and builds the adapter over the shared addresses list.
 * onResume fetches the addresses from the server until one load succeeds. Adding or editing an
 * address goes through GiftAddOrUpdateAddressActivity, and its result is merged back into the list
 * in onActivityResult. Continue runs validate() and then submit(), which passes the options and
 * the selected address to the GiftOrderView host.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftAddOrUpdateAddressActivity;
import co.il.cybevel.group.consumers.activities.gifts.GiftOrderView;
import co.il.cybevel.group.consumers.adapters.gifts.GiftAddressAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.gifts.Address;
import co.il.cybevel.group.consumers.entities.gifts.BlessCardOptions;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftAddressLobbyRedesignFragment extends BaseFragment implements GiftVoucherStep, GiftAddressAdapter.AddressClickListener {
    public static final String TAG = GiftAddressLobbyRedesignFragment.class.toString();

    public static String logTag = GiftAddressLobbyRedesignFragment.class.toString();

    /**
     * The bundle key that newInstance writes and onCreate reads. Both must use the same key.
     */
    private static String argBlessOptionsKey = "args_send_to_friend_bless";

    /**
     * Both the add launch and the edit launch use this one code. onActivityResult tells them apart
     * by the "result_is_new" extra, not by the code.
     */
    private static int addressRequestCode = 1;

    @BindView(R.id.addressRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addNewAddress)
    Button addNewAddress;
    @BindView(R.id.btnContinue)
    Button btnContinue;

    /**
     * This list is handed to the adapter. Every change made to it here is followed by a notify
     * call on the adapter so the list on screen stays in step.
     */
    private ArrayList<Address> addresses = new ArrayList<>();
    private GiftAddressAdapter adapter;
    private GiftOrderView callbacks;

    private BlessCardOptions blessCardOptions;
    /**
     * Set to false only after a response with errorCode 0, so later resumes do not append the same
     * addresses again. Until a load succeeds, each resume tries again.
     */
    private boolean shouldLoadAddresses = true;

    private void refreshAddressList(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first address marked as selected, in list order, or null when none is selected.
     * validate() treats null as "no choice made".
     */
    private Address getSelectedAddress(){
        for (int i = 0; i < addresses.size(); i++){
            Address address = addresses.get(i);
            if (address.isSelected())
                return address;
        }
        return null;
    }

    private void onAddNewAddressClick(View v){
        GiftAddOrUpdateAddressActivity.start(addressRequestCode, this, null);
    }

    private void onContinueClick(View v){
        if (validate()){
            submit();
        }
    }

    /**
     * Appends to the list only when the JSON response has errorCode 0. For any other code the list
     * and the flag stay as they were, so the next onResume retries.
     */
    private void loadAddresses(){
        analytics.getDeliveryAddresses(new ErrorResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String str = new String(responseBody);
                try{
                    JSONObject obj = new JSONObject(str);
                    int errorCode = obj.getInt("errorCode");
                    if (errorCode == 0){
                        Gson gson = new Gson();
                        // A TypeToken carries the generic List<Address> type to Gson, which a
                        // plain class literal cannot express.
                        Type listType = new TypeToken<List<Address>>() {}.getType();
                        List<Address> orders = gson.fromJson(obj.getJSONArray("body").toString(), listType);
                        // Preselect the first default address
                        for (Address address : orders){
                            if (address.getIsDefault()) {
                                address.setSelected(true);
                                break;
                            }
                        }
                        // Example: if the server returns A (not default), B (default) and C
                        // (default), only B is marked as selected before the three are appended.
                        addresses.addAll(orders);
                        shouldLoadAddresses = false;
                        refreshAddressList();
                    }
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    public void onClear() {

    }

    /**
     * The options are stored in the arguments bundle rather than in a field, so the fragment reads
     * them back in onCreate.
     */
    public static GiftAddressLobbyRedesignFragment newInstance(BlessCardOptions blessCardOptions) {

        Bundle args = new Bundle();
        args.putParcelable(argBlessOptionsKey, blessCardOptions);
        GiftAddressLobbyRedesignFragment fragment = new GiftAddressLobbyRedesignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupClickListeners(){
        addNewAddress.setOnClickListener(v -> onAddNewAddressClick(v));
        btnContinue.setOnClickListener(v -> onContinueClick(v));
    }

    private void setupRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        adapter = new GiftAddressAdapter(getContext(), addresses);
        adapter.setAddressClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEditAddress(int position) {
        Address address = addresses.get(position);
        GiftAddOrUpdateAddressActivity.start(addressRequestCode, this, address);

    }

    @Override
    public Bundle submit() {
        callbacks.confirmBlessCardAddress(blessCardOptions, getSelectedAddress());
        return null;
    }

    @Override
    public boolean validate() {
        Address address = getSelectedAddress();
        if (address == null){
            Toast.makeText(getActivity(), getString(R.string.app_gift_send_option_select_address), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == addressRequestCode){
                Address result = data.getParcelableExtra("result_address");
                boolean isNew = data.getBooleanExtra("result_is_new",false);
                if (!isNew)
                {
                    int matchingPostion = -1;
                    for (int i=0; i< addresses.size(); i++)
                    {
                        Address a = addresses.get(i);
                        // The ids are compared with equals(), so two distinct but equal id objects
                        // still count as a match.
                        if (a.getId().equals(result.getId())) {
                            matchingPostion = i;
                            break;
                        }
                    }

                    if (matchingPostion != -1) {
                        addresses.set(matchingPostion, result);
                        adapter.notifyItemChanged(matchingPostion);
                    }
                }
                else
                {
                    // A new address goes to the top of the list. This moves every existing row
                    // down one place, so the whole list is refreshed instead of a single item.
                    addresses.add(0, result);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // region Fragment Override
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GiftOrderView. Otherwise this cast throws when the
        // fragment is attached.
        callbacks = (GiftOrderView)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects the fragment to have been created through newInstance, which is what puts
        // the arguments bundle in place.
        blessCardOptions = getArguments().getParcelable(argBlessOptionsKey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_gifts_redesign_addresses, container,false);
        // The views must be bound before the click listeners and the RecyclerView setup use the
        // bound fields.
        ButterKnife.bind(this, v);
        setupClickListeners();
        setupRecyclerView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldLoadAddresses) loadAddresses();
    }
    // endregion
}
