/*
 * Shows the user's gift order history as a list, fetched at most once per fragment instance while
 * a reply is still missing. onCreateView inflates the layout and wires the scan button, and
 * onResume records the screen and calls loadOrders while no order list has arrived yet. loadOrders
 * parses the server reply into the orders field and hands it to showOrders, which creates or
 * refreshes the adapter and toggles the empty placeholder. Tapping a row opens an address preview
 * when that order has a pickup shop.
 */
package co.il.cybevel.group.consumers.fragments.gifts.redesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.gifts.GiftsAddressPreviewActivity;
import co.il.cybevel.group.consumers.adapters.gifts.GiftOrdersAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.gifts.OrderLobbyItem;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GiftMyOrdersFragment extends BaseListFragment {

    private static final String TAG = GiftMyOrdersFragment.class.toString();

    @BindView(R.id.emptyContainer)
    View emptyContainer;

    @BindView(R.id.btnScan)
    Button btnScan;
    /**
     * Created on the first showOrders call and refreshed in place afterwards, so the list view
     * receives its adapter once.
     */
    private GiftOrdersAdapter adapter;

    /**
     * Null until the first successful load. onResume uses that null to decide whether to request
     * orders, so a resumed fragment that already holds data does not fetch again. Row positions in
     * the list index into this list.
     */
    private ArrayList<OrderLobbyItem> orders;

    public static GiftMyOrdersFragment newInstance() {

        Bundle args = new Bundle();

        GiftMyOrdersFragment fragment = new GiftMyOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_gift_my_orders_title);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_gift_userorder_layout, container, false);
        ButterKnife.bind(this, view);
        setupToolbar(true, getTitle());

        bindListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("GiftsOrderScreen");

        if (orders == null) {
            loadOrders();
        }
    }

    private void onScanClicked(final View v) {
        // Hands navigation to the main activity's launcher, opening the gifts section with no
        // extra arguments.
        MainActivity.LAUNCHER.start(getContext(), R.id.navigation_gifts, null);
    }

    private void bindListeners() {
        btnScan.setOnClickListener(v -> onScanClicked(v));
    }

    private void showOrders() {
        if (orders != null) {

            if (adapter == null) {
                // The adapter is built over the same list object that orders holds.
                adapter = new GiftOrdersAdapter(getActivity(), android.R.layout.simple_list_item_1, orders);
                showContent().setAdapter(adapter);
            }
            else {
                // Later loads replace the adapter's contents instead of creating a new adapter, so
                // the list view keeps the adapter it was given.
                adapter.clear();
                adapter.addAll(orders);
                adapter.notifyDataSetChanged();
            }

            // An empty reply still shows the list but makes the placeholder visible. INVISIBLE
            // hides the placeholder without giving up its layout space.
            if (orders.isEmpty()) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
            else {
                emptyContainer.setVisibility(View.INVISIBLE);
            }

            setListShown(true);
        }
    }

    private void loadOrders() {
        analytics.getOrdersHistory(new ErrorResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // The body is decoded with the platform default charset.
                String strResult = new String(responseBody);

                JSONObject responseJson;

                try {
                    responseJson = new JSONObject(strResult);
                    // A non-zero errorCode changes nothing and leaves orders null, so the next
                    // onResume requests again. A parse failure, such as a missing field or
                    // malformed JSON, is caught below and likewise leaves the state unchanged.
                    int errorCode = responseJson.getInt("errorCode");
                    if (errorCode == 0) {
                        Gson gson = new Gson();
                        // The "body" array is serialized back to text and read by Gson into a list
                        // of OrderLobbyItem. For example, a body holding two objects gives a
                        // two-element list.
                        orders = gson.fromJson(responseJson.getJSONArray("body").toString(), new TypeToken<List<OrderLobbyItem>>() {}.getType());
                        showOrders();

                    }
                } catch (Exception e) {

                }

            }
        });
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // position indexes orders directly, matching the order in which the adapter was filled.
        OrderLobbyItem item = orders.get(position);

        // Tapping an order that has no shop does nothing.
        if (item.getBoxitShop() != null) {
            GiftsAddressPreviewActivity.start(getActivity(), item.getBoxitShop(), item.getGiftName(), item.getInternalStatus());
        }
    }


}
