/*
 * Supplies the personal-area menu by building the ordered row list that the base fragment
 * inflates. It also keeps the toolbar user state and the title's accessibility event current
 * whenever the screen is created, shown again, resumed or refreshed. Rows come in three blocks
 * separated by dividers: personal items, then help and legal items, then a disconnect row that
 * carries the app's version text. Screen views are tracked on resume.
 */
package co.il.cybevel.group.consumers.fragments.menus;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.adapter.items.AdapterItem;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.entities.ui.MyProfileItem;
import co.il.cybevel.group.consumers.interfaces.GiftLobbyCallbacks;
import co.il.cybevel.group.consumers.listitems.DividerRenderer;
import co.il.cybevel.group.consumers.listitems.ItemTypes;
import co.il.cybevel.group.consumers.listitems.MyProfileItemRenderer;

import java.util.ArrayList;
import java.util.List;

public class PersonalMenuFragment extends MenuBaseFragment implements GiftLobbyCallbacks {

    /**
     * Class.toString yields the fully qualified class name prefixed with "class ".
     */
    public static final String TAG = PersonalMenuFragment.class.toString();

    /**
     * Sends accessibility event type 8 from the title view; onHiddenChanged makes the same call
     * directly when the fragment is shown again.
     */
    private void announceTitle() {
        this.titleTextView.sendAccessibilityEvent(8);
    }

    /**
     * The arguments are an empty bundle, and nothing in this class reads them.
     */
    public static PersonalMenuFragment newInstance() {
        Bundle args = new Bundle();
        PersonalMenuFragment fragment = new PersonalMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<AdapterItem> createMenuItems() {
        // List order is on-screen order, since addMenuItems appends the rows one by one.
        List<AdapterItem> myProfileItems=new ArrayList<>();

        MyProfileItemRenderer itemGifts=new MyProfileItemRenderer(new MyProfileItem(MENU_GIFTS, getString(R.string.strauss_menu_my_gifts), R.drawable.app_my_gifts_menu));
        MyProfileItemRenderer itemBalance=new MyProfileItemRenderer(new MyProfileItem(MENU_POINTS, getString(R.string.strauss_menu_balance), R.drawable.app_my_balance_menu));
        MyProfileItemRenderer itemReceipts=new MyProfileItemRenderer(new MyProfileItem(MENU_RECEIPTS, getString(R.string.strauss_menu_recipt_history), R.drawable.app_my_recipts_menu));
        MyProfileItemRenderer itemPersonalDetails=new MyProfileItemRenderer(new MyProfileItem(MENU_PERSONAL_DETAILS, getString(R.string.strauss_menu_recipt_update_details), R.drawable.app_my_personal_details_menu));
        MyProfileItemRenderer itemMyShares=new MyProfileItemRenderer(new MyProfileItem(MENU_SHARES, getString(R.string.strauss_menu_my_shares), R.drawable.app_share_menu));
        MyProfileItemRenderer itemInsights=new MyProfileItemRenderer(new MyProfileItem(MENU_INSIGHTS, getString(R.string.strauss_menu_insights), R.drawable.ic_insights));


        // Dividers are DividerRenderer items, which the base click handler ignores.
        myProfileItems.add(new DividerRenderer(ItemTypes.MenuItemType.DIVIDER.ordinal()));
        myProfileItems.add(itemGifts);
        myProfileItems.add(itemBalance);
        myProfileItems.add(itemReceipts);
        myProfileItems.add(itemPersonalDetails);
        myProfileItems.add(itemMyShares);
        myProfileItems.add(itemInsights);

        String helpLabel=getString(R.string.strauss_menu_recipt_capture_guide);

        // Only the help row gets an extra description, built from external_link_desc formatted
        // with the help label.
        MyProfileItemRenderer itemHelp = new MyProfileItemRenderer(new MyProfileItem(MENU_HELP, helpLabel, R.drawable.app_capture_guide, getString(R.string.external_link_desc, helpLabel)));
        MyProfileItemRenderer itemPrivacy=new MyProfileItemRenderer(new MyProfileItem(MENU_PRIVACY, getString(R.string.strauss_menu_privacy_and_cond), R.drawable.app_privacy_menu));
        MyProfileItemRenderer itemTakanon=new MyProfileItemRenderer(new MyProfileItem(MENU_TERMS, getString(R.string.strauss_menu_takanon), R.drawable.app_terms_menu));
        MyProfileItemRenderer itemFaq=new MyProfileItemRenderer(new MyProfileItem(MENU_FAQ, getString(R.string.strauss_menu_faq), R.drawable.app_faq_menu));
        MyProfileItemRenderer itemContact=new MyProfileItemRenderer(new MyProfileItem(MENU_CONTACT, getString(R.string.strauss_menu_contact), R.drawable.app_contacts_menu));
        MyProfileItemRenderer itemAccessibility=new MyProfileItemRenderer(new MyProfileItem(MENU_ACCESSIBILITY, getString(R.string.strauss_menu_accessibility_statement), R.drawable.accessibility_wheel_chair));

        myProfileItems.add(new DividerRenderer(ItemTypes.MenuItemType.DIVIDER.ordinal()));
        myProfileItems.add(itemHelp);
        myProfileItems.add(itemPrivacy);
        myProfileItems.add(itemTakanon);
        myProfileItems.add(itemFaq);
        myProfileItems.add(itemContact);
        myProfileItems.add(itemAccessibility);
        myProfileItems.add(new DividerRenderer(ItemTypes.MenuItemType.DIVIDER.ordinal()));

        // Starts empty so the disconnect row still builds if the package lookup throws. Otherwise
        // it is the version label text followed by the installed versionName.
        String versionNumber = "";
        try {
            versionNumber = getString(R.string.strauss_menu_version_number) + this.getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        MyProfileItemRenderer itemDissconnect=new MyProfileItemRenderer(new MyProfileItem(MENU_DISCONNECT, getString(R.string.strauss_menu_disconnect), R.drawable.app_disconnect_menu,false, versionNumber));

        myProfileItems.add(itemDissconnect);

        return myProfileItems;
    }

    @Override
    public String getTitle() {
        return getString(R.string.strauss_menu_personal);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call inflates the layout and adds the rows from createMenuItems before the
        // toolbar is updated.
        View myProfileView = super.onCreateView(inflater, container, savedInstanceState);

        updateToolbarUser(false, true);

        // The announcement is delayed by 1000 ms after creation, unlike onHiddenChanged, which
        // sends it at once.
        this.titleTextView.postDelayed(() -> announceTitle(), 1000L);
        return myProfileView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible again; hiding it changes nothing here.
        if (!hidden) {
            updateToolbarUser(false, true);
            this.titleTextView.sendAccessibilityEvent(8);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbarUser(false, true);
        // Tracks the screen name on every resume, so returning from a menu destination counts
        // again.
        preferences.trackScreen("PersonalZoneMainScreen");
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void refresh() {
        // Refresh only redraws the toolbar user state; the menu rows are not rebuilt.
        updateToolbarUser(false, true);
    }

    @Override
    public void onDataEmpty() {

    }
}
