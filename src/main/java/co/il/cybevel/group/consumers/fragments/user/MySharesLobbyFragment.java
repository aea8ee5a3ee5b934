/*
 * Shows the friends who joined through the user's shares as a paged list, plus a button that
 * shares the user's invite text. loadPage requests one page from analytics.getJoinedFriends, and
 * the response becomes joinFriendsPager, which updateList appends to lobbyItems behind a single
 * ShareItemAdapter. onScroll asks for the next page once the last row is visible and the pager
 * reports another page; isLoadingMore stops a second request from starting while one is pending.
 * While page 0 loads the whole list is hidden; later pages show loadMoreContainer instead.
 */
package co.il.cybevel.group.consumers.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.adapter.items.AdapterItem;
import common.toolkit.sharing.ShareUtils;

import com.google.gson.Gson;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.adapters.ShareItemAdapter;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.user.JoinFriendItem;
import co.il.cybevel.group.consumers.entities.user.JoinFriendsPager;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment;
import co.il.cybevel.group.consumers.items.shares.ShareFooterItem;
import co.il.cybevel.group.consumers.items.shares.ShareHeaderItem;
import co.il.cybevel.group.consumers.items.shares.ShareListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MySharesLobbyFragment extends BaseListFragment implements AbsListView.OnScrollListener {

    private static final String TAG = MySharesLobbyFragment.class.toString();

    @BindView(R.id.sendButton)
    Button sendButton;
    private LinearLayout loadMoreContainer;

    /**
     * onScroll sets it when a page request starts; updateList or a parse failure clears it.
     */
    private boolean isLoadingMore = false;
    private boolean isEndReached = false;

    /**
     * The row now flagged as last, kept so the flag can move when a later page arrives.
     */
    private ShareListItem lastItem;
    private JoinFriendsPager joinFriendsPager;

    private List<AdapterItem> lobbyItems;
    private ShareItemAdapter adapter;

    /**
     * Shares the share text from userStore's UserInfo through ShareUtils.
     */
    private void onShareClicked(View v) {
        SessionStore sessionStore = new SessionStore(getContext());
        UserInfo userInfo = userStore.getUserInfo();
        String shareMesasge = userInfo.getShareText();

        ShareUtils.shareText(getContext(), shareMesasge, getContext().getString(R.string.app_redesign_gift_order_share));
    }

    private void loadPage(final int pageIndex) {
        // Page 0 hides the list while loading; later pages keep the list shown and reveal the
        // footer spinner.
        if (pageIndex == 0) {
            setListShown(false);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            loadMoreContainer.setVisibility(View.VISIBLE);
        }

        analytics.getJoinedFriends(pageIndex, new ErrorResponseHandler(getActivity(), false, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String str = new String(response);
                try {
                    JSONObject json = new JSONObject(str);
                    Gson gson = new Gson();
                    // A parse failure leaves the previous pager in place and clears the loading
                    // state, so a later scroll can request the page again.
                    joinFriendsPager = gson.fromJson(json.getJSONObject("body").toString(), JoinFriendsPager.class);
                    updateList();
                } catch (Exception ex) {
                    isLoadingMore = false;
                    loadMoreContainer.setVisibility(View.GONE);
                    setListShown(true);
                }
            }
        });
    }


    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static MySharesLobbyFragment newInstance() {
        MySharesLobbyFragment fragment = new MySharesLobbyFragment();
        Bundle arr = new Bundle();
        fragment.setArguments(arr);
        return fragment;
    }

    /**
     * Appends the current pager's items. The adapter, header row and scroll listener are made only
     * on the first successful page, so scroll events reach onScroll only after that. Items are
     * numbered from 1 within each page, and the page's final item is flagged last, taking the flag
     * from the previous page's last item: a 3-item page gives rows 1, 2, 3 with row 3 last. A
     * footer row is then added and the loading state reset; with no pager only the loading state
     * is reset.
     */
    private void updateList() {
        if(joinFriendsPager != null) {
            if (adapter == null) {
                lobbyItems = new ArrayList<>();
                lobbyItems.add(new ShareHeaderItem(joinFriendsPager.getItems().isEmpty(), joinFriendsPager.getJoinFriendPromotionText()));
                adapter = new ShareItemAdapter(getActivity(), lobbyItems);
                getListView().setOnScrollListener(this);
                getListView().setAdapter(adapter);
            }

            int itemNum = 0;
            for (JoinFriendItem item : joinFriendsPager.getItems()) {
                // ++itemNum runs before the size comparison, so the last-item test sees the
                // 1-based position.
                ShareListItem listItem = new ShareListItem(getContext(), ++itemNum, item, (itemNum == joinFriendsPager.getItems().size()));
                if (itemNum == joinFriendsPager.getItems().size()) {
                    if (lastItem != null)
                        lastItem.setLastItem(false);
                    lastItem = listItem;
                }

                lobbyItems.add(listItem);
            }

            lobbyItems.add(new ShareFooterItem());

            adapter.notifyDataSetChanged();
            setListShown(true); // show the list
        }

        isLoadingMore = false;
        loadMoreContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, which has bound sendButton and found the loadMoreContainer that
        // loadPage needs.
        loadPage(0);

        sendButton.setOnClickListener(v -> {
            onShareClicked(v);
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.strauss_user_shares_lobby, container, false);
        // Assigns sendButton through MySharesLobbyFragment_ViewBinding; loadMoreContainer is
        // looked up by hand below.
        ButterKnife.bind(this, view);

        // init action toolbar
        setupToolbar(true, getString(R.string.strauss_myshares_nice_to_share));

        this.loadMoreContainer = view.findViewById(R.id.loadMoreProgressContainer);

        applyFont(view);

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only when the list is non-empty, nothing is pending and the last row is
        // visible: with 12 rows, first visible 8 and 4 visible, 8 + 4 = 12 qualifies.
        boolean shouldLoadMore = totalItemCount != 0 && !isEndReached && !isLoadingMore && firstVisibleItem + visibleItemCount == totalItemCount;

        // The next index comes from the last page received, so after a failed parse the next
        // scroll asks for that same index again.
        if (shouldLoadMore && joinFriendsPager != null && joinFriendsPager.getHasNextPage()) {
            // Set before the request so further scroll callbacks during the load start no
            // duplicate requests.
            isLoadingMore = true;
            loadPage(joinFriendsPager.getPageIndex() + 1);
        }
    }
}
