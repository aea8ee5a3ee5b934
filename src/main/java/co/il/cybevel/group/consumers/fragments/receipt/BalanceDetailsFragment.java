/*
 * Shows a paged list of point audit rows under a header with the user's name and family points.
 * loadPage asks analytics for a page, parses the JSON "body" member into a Balance with Gson, and
 * either replaces the stored balance (first page) or appends its rows. updateList then rebuilds
 * the adapter's rows from that balance. Reaching the bottom of the list calls loadPage again,
 * keyed by the creation date of the last row. The loadingMore and reachedEnd flags stop a new
 * request while one is pending or after an empty page.
 */
package co.il.cybevel.group.consumers.fragments.receipt;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.OrderItemAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.entities.Balance;
import co.il.cybevel.group.consumers.entities.BalanceItem;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment;
import co.il.cybevel.group.consumers.listitems.HeaderItem;
import co.il.cybevel.group.consumers.listitems.ItemTypes;
import co.il.cybevel.group.consumers.rows.balance.BalanceHeaderItem;
import co.il.cybevel.group.consumers.rows.balance.BalanceRowItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BalanceDetailsFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    /**
     * Class.toString() yields "class " followed by the full class name, and that is used as the
     * log tag.
     */
    private static final String TAG = BalanceDetailsFragment.class.toString();

    /**
     * Spinner shown under the list while a later page loads; bound by ButterKnife in onCreateView.
     */
    @BindView(R.id.loadMoreProgressContainer)
    LinearLayout mLoadMoreProgressContainer;

    private OrderItemAdapter adapter;
    /**
     * Backing list handed to the adapter, so updateList edits it in place and then notifies the
     * adapter.
     */
    private List<com.common.adapter.items.AdapterItem> items;
    private Balance balance;
    /**
     * Set in onScroll before a later page is requested and cleared by updateList or a parse error;
     * while true, no further page is requested.
     */
    private boolean loadingMore = false;
    /**
     * Set only when a later page comes back with no rows; the first page never sets it.
     */
    private boolean reachedEnd = false;

    // A null page loads the first page, otherwise the rows after the given creation date are appended
    private void loadPage(final String page){
        // The first page hides the whole list behind the base class's loading state; later pages
        // keep the list visible and show only the footer spinner.
        if (page == null){
            setListShown(false);
            mLoadMoreProgressContainer.setVisibility(View.INVISIBLE);
        } else {
            mLoadMoreProgressContainer.setVisibility(View.VISIBLE);
        }

        analytics.getRewardingAudits(page, new ErrorResponseHandler(this.getActivity(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try{
                    JSONObject obj = new JSONObject(response);
                    // getJSONObject throws when "body" is missing, which lands in the catch below.
                    String body = obj.getJSONObject("body").toString();
                    final com.google.gson.Gson gson = new com.google.gson.Gson();
                    Balance balanceItem = gson.fromJson(body, Balance.class);
                    // page is the captured argument, so a first-page reply replaces balance and
                    // later replies append to it. Example: 20 stored rows plus a page of 20 gives
                    // 40; a page of 0 leaves 40 and sets reachedEnd.
                    if (page == null){
                        balance = balanceItem;
                    } else {
                        balance.getAuditsRows().addAll(balanceItem.getAuditsRows());
                        reachedEnd = balanceItem.getAuditsRows().size() == 0;
                    }

                    updateList();

                    if (page != null) mLoadMoreProgressContainer.setVisibility(View.INVISIBLE);
                } catch (Exception ex){
                    // A parse failure clears the loading state, so a later scroll can ask again.
                    loadingMore = false;
                    mLoadMoreProgressContainer.setVisibility(View.INVISIBLE);
                    setListShown(true);
                }
            }
        });
    }

    /**
     * Sets an empty argument bundle; the fragment reads no arguments.
     */
    public static BalanceDetailsFragment newInstance() {
        BalanceDetailsFragment fragment = new BalanceDetailsFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the adapter once, on the first call that finds balance set, with a name header and a
     * points header. On every call it then replaces the audit rows. With no balance yet, it only
     * clears loadingMore.
     */
    private void updateList(){
        if (balance != null) {
            if (adapter == null) {
                UserInfo userInfo = new SessionStore(getActivity()).getUserInfo();
                items = new ArrayList<>();

                // The name is ordered last name first, after the title string.
                String header = getString(R.string.strauss_balance_total_title) + " " + userInfo.getLastName() + " " + userInfo.getFirstName();
                items.add(new HeaderItem(header, ItemTypes.OrderItemType.HEADER.ordinal()));
                items.add(new BalanceHeaderItem(balance.getFamilyPoints()));

                adapter = new OrderItemAdapter(getActivity(), items);

                // The scroll listener is attached together with the adapter, so paging can start
                // only after the first page is shown.
                getListView().setOnScrollListener(this);
                getListView().setAdapter(adapter);
            }

            // Old audit rows are found by view type so the headers stay at the top and the full
            // row list can be appended again. Collecting first and then calling removeAll avoids
            // changing the list during the scan.
            List<com.common.adapter.items.AdapterItem> listItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                com.common.adapter.items.AdapterItem item = items.get(i);
                if (item.getViewType() == ItemTypes.OrderItemType.LIST_ITEM.ordinal()) {
                    listItems.add(item);
                }
            }
            items.removeAll(listItems);

            for (int i = 0; i < balance.getAuditsRows().size(); i++) {
                BalanceItem statItem = balance.getAuditsRows().get(i);
                // The second argument is true only for the last row; with 3 rows it is true for
                // index 2 alone.
                BalanceRowItem row = new BalanceRowItem(statItem, i == balance.getAuditsRows().size() - 1);
                items.add(row);
            }

            adapter.notifyDataSetChanged();

            setListShown(true);
        }

        // Cleared whether or not balance is set, ending the pending state that onScroll started.
        loadingMore = false;
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        preferences.trackScreen("PointsInboxScreen");
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_balance);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The reply arrives later, so the updateList call below redraws only when balance already
        // holds data from an earlier load; otherwise it just clears loadingMore.
        loadPage(null);

        updateList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strauss_balance_details, container, false);

        ButterKnife.bind(this, view);

        setupToolbar(true, getString(R.string.strauss_menu_balance));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same screen is also tracked from onFragmentShown.
        preferences.trackScreen("PointsInboxScreen");
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Asks for the next page only when the last item is visible, paging has not ended, no
        // request is pending and there is a last row to key from. Example: first visible 10 plus 5
        // visible equals a total of 15, so the last row's creation date becomes the page key.
        if (totalItemCount != 0 && !reachedEnd && !loadingMore && firstVisibleItem + visibleItemCount == totalItemCount && balance != null && balance.getAuditsRows().size() > 0) {
            loadingMore = true;
            String lastItemCreated = balance.getAuditsRows().get(balance.getAuditsRows().size() - 1).getDateCreated();
            loadPage(lastItemCreated);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Scroll state changes are only logged; paging is driven by onScroll.
        Log.d(TAG, "onScrollStateChanged:" + i);
    }
}
