/*
 * Builds a settings-style menu by inflating each item that a subclass returns from createMenuItems
 * into a vertical container. Taps on those rows are routed by item id to screens, external links
 * or a logout popup. Each row view carries its adapter item as its tag, and one shared click
 * listener reads that tag to find the id. After the switch, the id is looked up in a map of
 * analytics event names, so most menu taps are tracked in one place. Logging out goes through a
 * confirmation popup, then an analytics logout request whose cancel callback clears the stored
 * user.
 */
package co.il.cybevel.group.consumers.fragments.menus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.adapter.items.AdapterItem;
import app.links.LinkUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.activities.common.FaqLobbyActivity;
import co.il.cybevel.group.consumers.activities.common.YoutubeVideoActivity;
import co.il.cybevel.group.consumers.activities.personal.MyBalanceLobbyActivity;
import co.il.cybevel.group.consumers.activities.personal.MyGiftsLobbyActivity;
import co.il.cybevel.group.consumers.activities.personal.MyPersonalDetailsActivity;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptsLobbyActivity;
import co.il.cybevel.group.consumers.activities.personal.MySharesLobbyActivity;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.components.ScanFlowErrorPopup;
import co.il.cybevel.group.consumers.core.PopupHelper;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity;
import co.il.cybevel.group.consumers.fcm.TokenRegistrar;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;
import co.il.cybevel.group.consumers.listitems.DividerRenderer;
import co.il.cybevel.group.consumers.listitems.MyProfileItemRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MenuBaseFragment extends BaseFragment {
    /**
     * These ids are matched against MyProfileItem ids in the click switch. The private ones are
     * not reachable from subclasses, which build their items with the package-visible ids.
     */
    static final int MENU_HELP = 19;
    static final int MENU_GIFTS = 20;
    static final int MENU_ACCESSIBILITY = 21;
    static final int MENU_RECEIPTS = 1;
    private static final int MENU_RECEIPTS_SECONDARY = 8;
    static final int MENU_FAQ = 2;
    static final int MENU_PERSONAL_DETAILS = 4;
    private static final int MENU_PERSONAL_DETAILS_SECONDARY = 5;
    static final int MENU_PRIVACY = 9;
    static final int MENU_TERMS = 10;
    static final int MENU_CONTACT = 11;
    private static final int MENU_BALANCE = 12;
    static final int MENU_POINTS = 13;
    static final int MENU_DISCONNECT = 14;
    static final int MENU_SHARES = 15;
    static final int MENU_INSIGHTS = 16;
    @BindView(R.id.listContainer)
    LinearLayout listContainer;
    /**
     * Loaded in onCreate and read only when the privacy, terms or accessibility rows are tapped,
     * to get the link to open.
     */
    private ServerConfigStore config;
    /**
     * Event names tracked after navigation, keyed by menu id. Ids with no entry, such as
     * accessibility, disconnect, insights and the secondary receipts id, are not tracked here;
     * insights logs its own event inside the switch. For example, id 12 and id 13 both log
     * EVENT_LobbyMyPoints.
     */
    private Map<Integer, String> eventNames = new HashMap<Integer, String>() {
        {
            put(MENU_GIFTS, "EVENT_LobbyGifts");
            put(MENU_PRIVACY, "EVENT_LobbyPrivacy");
            put(MENU_TERMS, "EVENT_LobbyTerms");
            put(MENU_RECEIPTS, "EVENT_LobbyMyReciepts");
            put(MENU_FAQ, "EVENT_LobbyQ&A");
            put(MENU_CONTACT, "EVENT_LobbyContactUS");
            put(MENU_PERSONAL_DETAILS, "EVENT_LobbyMyPersonalDetails");
            put(MENU_PERSONAL_DETAILS_SECONDARY, "EVENT_LobbyMyPersonalDetails");
            put(MENU_POINTS, "EVENT_LobbyMyPoints");
            put(MENU_BALANCE, "EVENT_LobbyMyPoints");
            put(MENU_SHARES, "EVENT_LobbyMyShares");
            put(MENU_HELP, "EVENT_LobbyHelp");
        }
    };
    /**
     * One listener is shared by every row, dividers included, and the row's tag tells it which
     * item was tapped.
     */
    private View.OnClickListener clickListener = view -> onMenuItemClicked(view);

    private void onMenuItemClicked(View view) {
        // Divider rows have no id, so taps on them are ignored. Any other tag must be a
        // MyProfileItemRenderer or the cast below fails.
        if(view.getTag() instanceof DividerRenderer) {
            return;
        }

        int id = ((MyProfileItemRenderer)view.getTag()).getMyProfileItem().getId();

        Context context = getContext();

        // The fragment may be detached when the click arrives. Without a context no screen can be
        // started, and no event is tracked either.
        if (context == null) {
            return;
        }

        switch (id) {
            case MENU_RECEIPTS:
                // Both receipts ids open the same lobby and differ only in the starting tab.
                MyReceiptsLobbyActivity.start(context, MyReceiptsLobbyActivity.fallbackTab);
                break;

            case MENU_RECEIPTS_SECONDARY:
                MyReceiptsLobbyActivity.start(context, MyReceiptsLobbyActivity.defaultTab);
                break;

            case MENU_FAQ:
                FaqLobbyActivity.startFaqLobby(context);
                break;

            case MENU_PERSONAL_DETAILS:
            case MENU_PERSONAL_DETAILS_SECONDARY:
                MyPersonalDetailsActivity.start(context);
                break;

            case MENU_PRIVACY:
                LinkUtils.openLink(context,config.getString("PrivacyTerms"));
                break;

            case MENU_TERMS:
                LinkUtils.openLink(context,config.getString("AppTerms"));
                break;

            case MENU_ACCESSIBILITY:
                LinkUtils.openLink(context,config.getString("AccessabilityTerms"));
                break;

            case MENU_CONTACT:
                //call contact us
                ContactUsActivity.startContactUs(context);
                break;
            case MENU_BALANCE:
            case MENU_POINTS:
                MyBalanceLobbyActivity.start(context);
                break;

            // Disconnect does not log out directly; it only shows a confirmation popup.
            case MENU_DISCONNECT:
                showScanFlowError();
                break;
            case MENU_SHARES:
                MySharesLobbyActivity.start(context);
                break;
            case MENU_HELP:
                // The video id comes from a string resource and is passed along with the label
                // "tips".
                String videoId = getString(R.string.usage_instructions_youtube_video_id);
                YoutubeVideoActivity.start(getContext(), videoId, "tips");
                break;
            case MENU_GIFTS:
                MyGiftsLobbyActivity.start(context);
                break;
            case MENU_INSIGHTS:
                // Insights has no entry in eventNames, so its event is logged here.
                DataInsightsActivity.Companion.start(context,DataInsightsActivity.Period.Year);
                preferences.trackAction("EVENT_PersonalAreaMonthlySummaryLink");
                break;
            default:
        }
        // Runs after every id, known or not. For example, a tap on id 2 opens the FAQ lobby and
        // then logs EVENT_LobbyQ&A, while id 21 opens its link and logs nothing.
        String eventName = eventNames.get(id);
        if (eventName != null) {
            preferences.trackAction(eventName);
        }

    }

    /**
     * Reads the device's push registration token and sends it with the logout request. Only
     * onCancel clears the stored user; onSuccess just hands off to the base handler.
     */
    private void unregisterDevice() {
        final String token = TokenRegistrar.getRegistrationId(getContext());

        analytics.logout(token, new ErrorResponseHandler(getContext(), true, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // drop the stored user data once the request is done
                MenuBaseFragment.this.userStore.logout();
                System.gc();
            }
        });
    }

    /**
     * Rows are built on each view creation, and each item inflates its own view against
     * listContainer, which must already be bound. A null list from the base createMenuItems leaves
     * the container empty.
     */
    private void addMenuItems() {
        List<AdapterItem> myProfileItems = createMenuItems();

        if (myProfileItems != null) {
            for (int i = 0; i < myProfileItems.size(); i++) {
                final AdapterItem item = myProfileItems.get(i);
                // Position 0 is passed for every row. The view is tagged with its item so the
                // click handler can recover the item's id.
                final View dividerItem = item.getView(getActivity().getLayoutInflater(), null, listContainer, 0, typefaces);
                dividerItem.setTag(item);
                dividerItem.setOnClickListener(clickListener);
                listContainer.addView(dividerItem);
            }
        }
    }

    /**
     * Hook for subclasses to supply rows in display order. The base returns null, which
     * addMenuItems treats as no rows.
     */
    protected List<AdapterItem> createMenuItems() {
        return null;
    }

    /**
     * The popup's left button starts unregistering the device and logging out; the right button
     * does nothing here.
     */
    private void showScanFlowError() {
        new PopupHelper(getActivity(), null, analytics, null, null).showLogoutPopup(new ScanFlowErrorPopup.PopupButtonsListener() {
            @Override
            public void onLeftClick() {
                MenuBaseFragment.this.unregisterDevice();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_settings);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is fetched before any view exists, so it is ready by the time a link row can
        // be tapped.
        config = ServerConfigStore.fromContext(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myProfileView = inflater.inflate(R.layout.strauss_myprofile_layout, container, false);
        // Binding must happen before addMenuItems, since the rows are added to the bound
        // listContainer.
        ButterKnife.bind(this, myProfileView);
        addMenuItems();
        return myProfileView;
    }
}
