package co.il.cybevel.group.consumers.offers;

import static co.il.cybevel.group.consumers.offers.Offers.PHONE;
import static co.il.cybevel.group.consumers.offers.Offers.next;
import static co.il.cybevel.group.consumers.offers.Offers.pass;
import static co.il.cybevel.group.consumers.offers.Offers.started;
import static co.il.cybevel.group.consumers.offers.Offers.tap;
import static co.il.cybevel.group.consumers.offers.Offers.texts;
import static co.il.cybevel.group.consumers.offers.Offers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.specialoffers.brands.BrandsCategoriesFragment;
import co.il.cybevel.group.consumers.specialoffers.brands.BrandsCategoryActivity;
import co.il.cybevel.group.consumers.specialoffers.campaigns.CampaignDetailsActivity;
import co.il.cybevel.group.consumers.specialoffers.campaigns.CampaignsFragment;
import co.il.cybevel.group.consumers.specialoffers.coupons.CouponsFragment;
import co.il.cybevel.group.consumers.specialoffers.lotteries.LotteriesFragment;
import co.il.cybevel.group.consumers.specialoffers.lotteries.LotteryDetailsActivity;
import co.il.cybevel.group.consumers.specialoffers.ui.SpecialOffersFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The special offers tab of Main: its four tabs, the first-visit popup, campaigns, brands and lotteries. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOffersTest {
    /**
     * A new ServerRule is made for each test.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private MainActivity main;
    private SpecialOffersFragment offers;

    @Before
    public void openSpecialOffers() throws Exception {
        server.login(PHONE);
        main = Offers.main(R.id.navigation_special_offers);
        // The same "SpecialOffers" tag that CouponsTest looks up.
        offers = (SpecialOffersFragment) main.getSupportFragmentManager().findFragmentByTag("SpecialOffers");
    }

    /**
     * Throws at once if no such page is attached; inside waitFor that ends the wait instead of
     * retrying.
     */
    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment f : offers.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the tab's page to show the text, then taps it. */
    private void open(Class<? extends Fragment> type, String text) {
        waitFor(() -> texts(page(type)).contains(text));
        // The page is looked up again because the wait's lookup is not kept.
        tap(page(type).requireView(), text);
    }

    @Test
    public void tabsListEachKindOfOfferAndThePopupShowsOnTheFirstVisitOnly() {
        // All four pages load without their tabs being selected, since they all live in the child
        // fragment manager.
        waitFor(() -> texts(page(CampaignsFragment.class)).contains("Double points on salads"));
        waitFor(() -> texts(page(CouponsFragment.class)).containsAll(List.of("10% off coffee", "Free delivery online")));
        waitFor(() -> texts(page(LotteriesFragment.class)).containsAll(List.of("Win a weekend abroad", "Spring draw (finished)")));
        waitFor(() -> texts(page(BrandsCategoriesFragment.class)).containsAll(List.of("Dairy", "Snacks")));
        TabLayout tabs = offers.requireView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        // Tab order matters: CouponsTest selects the coupons tab by index 1.
        assertEquals(List.of("Campaigns", "Coupons", "Lotteries", "Brands"), titles);

        View popup = main.findViewById(R.id.scan_flow_popup_id);
        String popupTitle = main.getString(R.string.special_offers_first_visit_popup_title);
        assertTrue(texts(popup).contains(popupTitle));
        // Dismissing the popup marks the first visit as done.
        tap(popup, main.getString(R.string.special_offers_first_visit_popup_button));

        // A second Main in the same test must not show the popup again.
        MainActivity again = Offers.main(R.id.navigation_special_offers);
        pass(500);
        assertFalse(texts(again).contains(popupTitle));
    }

    @Test
    public void campaignDetailsShowItsParticipatingProducts() {
        open(CampaignsFragment.class, "Double points on salads");
        Activity details = next(main, CampaignDetailsActivity.class);
        waitFor(() -> texts(details).containsAll(List.of("Double points on salads", "Hummus", "Tahini salad")));
        // The product list also shows each product's barcode number.
        assertTrue(texts(details).contains("7290000000077"));
    }

    @Test
    public void brandCategoryShowsItsOwnBrandsAndAnExternalCategoryOpensItsLink() {
        open(BrandsCategoriesFragment.class, "Dairy");
        Activity category = next(main, BrandsCategoryActivity.class);
        // Wait on the count first, then check names and order; the names come from the rows'
        // content descriptions.
        waitFor(() -> brandNames(category).size() == 2);
        assertEquals(List.of("Morning Farm", "Blue Valley"), brandNames(category));

        tap(page(BrandsCategoriesFragment.class).requireView(), "Snacks");
        // The category screen's intent was consumed by next, so this is the external link's
        // intent.
        Intent external = started(main);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://example.com/snacks", external.getDataString());
    }

    private static List<String> brandNames(Activity category) {
        List<String> names = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = category.findViewById(R.id.brands_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(String.valueOf(list.getChildAt(i).getContentDescription()));
        }
        return names;
    }

    @Test
    public void lotteryRegistrationNeedsTheAgreementAndIsSeenAfterReload() {
        open(LotteriesFragment.class, "Win a weekend abroad");
        Activity details = next(main, LotteryDetailsActivity.class);
        waitFor(() -> texts(details).contains("Win a weekend abroad"));

        details.findViewById(R.id.lottery_register_button).performClick();
        // Without the agreement the error shows at once, so no wait is needed.
        assertEquals(main.getString(R.string.strauss_lottery_agree_error), ShadowToast.getTextOfLatestToast());

        ((CheckBox) details.findViewById(R.id.register_checkbox)).setChecked(true);
        details.findViewById(R.id.lottery_register_button).performClick();
        waitFor(() -> texts(details).contains("You are in the draw. Good luck!"));
        // Once registered, the register button is gone.
        assertEquals(View.GONE, details.findViewById(R.id.lottery_register_button).getVisibility());

        // the list reloads and shows the registration
        waitFor(() -> texts(page(LotteriesFragment.class)).stream().anyMatch(t -> t.startsWith("You registered on")));
        // opened again from the server, the draw shows the user as registered
        Offers.link(main, "co.il.cybevel.group.consumers://lottery?id=1");
        Activity reopened = next(main, LotteryDetailsActivity.class);
        // Read from the server again, the draw shows the registered views.
        waitFor(() -> reopened.findViewById(R.id.registered_views).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reopened.findViewById(R.id.lottery_register_button).getVisibility());
    }

    @Test
    public void lotteryShowsItsParticipatingProductsAndAFinishedOneCannotBeJoined() {
        open(LotteriesFragment.class, "Win a weekend abroad");
        Activity details = next(main, LotteryDetailsActivity.class);
        waitFor(() -> texts(details).contains("Win a weekend abroad"));
        details.findViewById(R.id.lottery_show_products).performClick();
        pass(500);
        // The details screen hosts its fragment in content_frame, and the products dialog is under
        // that fragment's child manager.
        Fragment lottery = ((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        DialogFragment products = (DialogFragment) lottery.getChildFragmentManager().findFragmentByTag("ProductsInfoFrag");
        // The dialog's texts are in its own window, not the activity's.
        waitFor(() -> texts(products.getDialog().getWindow().getDecorView()).containsAll(List.of("Turkish coffee", "Chocolate pudding")));

        Offers.link(main, "co.il.cybevel.group.consumers://lottery?id=2");
        Activity finished = next(main, LotteryDetailsActivity.class);
        waitFor(() -> texts(finished).contains("Spring draw (finished)"));
        // A finished draw shows the finished button instead of the register button.
        assertEquals(View.VISIBLE, finished.findViewById(R.id.lottery_finished_button).getVisibility());
        assertEquals(View.GONE, finished.findViewById(R.id.lottery_register_button).getVisibility());
    }
}
