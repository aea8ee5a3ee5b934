package co.il.cybevel.group.consumers.offers;

import static co.il.cybevel.group.consumers.offers.Offers.PHONE;
import static co.il.cybevel.group.consumers.offers.Offers.next;
import static co.il.cybevel.group.consumers.offers.Offers.pass;
import static co.il.cybevel.group.consumers.offers.Offers.shows;
import static co.il.cybevel.group.consumers.offers.Offers.tap;
import static co.il.cybevel.group.consumers.offers.Offers.texts;
import static co.il.cybevel.group.consumers.offers.Offers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.couponcode.CouponCodeActivity;
import co.il.cybevel.group.consumers.specialoffers.coupons.CouponDetailsActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coupons (list, details, getting a code) and the coupon code screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * A new ServerRule is made for each test.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void login() throws Exception {
        server.login(PHONE);
    }

    /** The coupons tab of the special offers, with its list shown. */
    private static RecyclerView couponsTab(MainActivity main) {
        // Index 1 is the Coupons tab, in the order Campaigns, Coupons, Lotteries, Brands.
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // Lets the tab switch settle on the looper before the list is looked for.
        pass(100);
        // A one-slot array lets the lambda hand the list out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The page is picked by type and by showing "Free delivery online", so the returned
            // list has already loaded.
            for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("SpecialOffers").getChildFragmentManager().getFragments()) {
                if (f instanceof co.il.cybevel.group.consumers.specialoffers.coupons.CouponsFragment && texts(f).contains("Free delivery online")) {
                    list[0] = f.requireView().findViewById(R.id.recycler_view);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /**
     * Only rows the RecyclerView has laid out are searched; a row scrolled out of view is not
     * found.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void getCodeAllocatesACodeOnTheServerAndShowsItAsText() {
        MainActivity main = Offers.main(R.id.navigation_special_offers);
        row(couponsTab(main), "Free delivery online").findViewById(R.id.coupon_button).performClick();
        Activity details = next(main, CouponDetailsActivity.class);
        TextView code = details.findViewById(R.id.barcodeCode);
        // A code-only coupon shows its code as text, with no button and no barcode.
        waitFor(() -> code.isShown() && code.getText().toString().startsWith("Your code: DLV"));
        assertEquals(View.GONE, details.findViewById(R.id.generateCodeButton).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.barcodeImage).getVisibility());

        // the code is the user's on the server: opened again, the coupon shows the same code
        Offers.link(main, "co.il.cybevel.group.consumers://coupon?id=2");
        Activity again = next(main, CouponDetailsActivity.class);
        // The expected text is read from the first screen's code view, so both screens must show
        // the same code.
        waitFor(() -> shows(again, code.getText().toString()));
        assertTrue(shows(again, "Already redeemed."));
    }

    @Test
    public void barcodeCouponOpensWithTheGetCodeButtonAndShowsTheCodeWithItsBarcode() {
        MainActivity main = Offers.main(R.id.navigation_special_offers);
        // Tapping the title reaches the row's clickable ancestor.
        tap(row(couponsTab(main), "10% off coffee"), "10% off coffee");
        Activity details = next(main, CouponDetailsActivity.class);
        // There is no wait for a text here, so 500 ms must be enough for the details to load.
        pass(500);
        assertTrue(shows(details, "One per customer."));
        // The barcode stays hidden until a code is generated.
        assertEquals(View.GONE, details.findViewById(R.id.barcodeContainer).getVisibility());

        details.findViewById(R.id.generateCodeButton).performClick();
        TextView code = details.findViewById(R.id.barcodeCode);
        waitFor(() -> code.isShown() && code.getText().toString().startsWith("COF"));
        ImageView barcode = details.findViewById(R.id.barcodeImage);
        assertEquals(View.VISIBLE, barcode.getVisibility());
        // The barcode must be drawn as a bitmap, not just made visible.
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());
    }

    private static CouponCodeActivity codeScreen(MainActivity main, String link) {
        Offers.link(main, link);
        return next(main, CouponCodeActivity.class);
    }

    /**
     * Nothing is awaited here; each caller waits for its own outcome.
     */
    private static void submit(CouponCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.code_input)).setText(code);
        screen.findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void validCodeFromTheLinkIsAppliedOnceAndRefreshesHome() {
        MainActivity main = Offers.main(R.id.navigation_home);
        // Home shows the starting 250 points before the code is used.
        waitFor(() -> shows(main, "250"));
        CouponCodeActivity screen = codeScreen(main, "co.il.cybevel.group.consumers://couponcode?code=GOLD200");
        // The code in the link's query fills the input.
        assertEquals("GOLD200", ((EditText) screen.findViewById(R.id.code_input)).getText().toString());
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> shows(screen, "Jackpot! 200 points were added."));
        // 250 + 200 = 450.
        assertEquals(450, server.server.familyPoints(PHONE));
        // Home picks up the new total without being reopened.
        waitFor(() -> shows(main, "450"));
        tap(screen, screen.getString(R.string.registration_coupon_code_success_popup_button));
        // The popup's button closes the code screen.
        assertTrue(screen.isFinishing());

        CouponCodeActivity again = codeScreen(main, "co.il.cybevel.group.consumers://couponcode?code=GOLD200");
        again.findViewById(R.id.submit_button).performClick();
        // A second use is refused with a toast, and the points stay at 450.
        waitFor(() -> "This code was already used".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(450, server.server.familyPoints(PHONE));
    }

    @Test
    public void unknownCodeIsRefusedAndABlankOneIsNotSent() {
        MainActivity main = Offers.main(R.id.navigation_home);
        CouponCodeActivity screen = codeScreen(main, "co.il.cybevel.group.consumers://couponcode");
        ((EditText) screen.findViewById(R.id.code_input)).setText("");
        // An empty input disables submit.
        assertFalse(screen.findViewById(R.id.submit_button).isEnabled());
        // A code of only spaces is clicked through but must not reach the server: no toast within
        // 500 ms.
        submit(screen, "   ");
        pass(500);
        // The count covers every toast in this test, so nothing earlier may toast either.
        assertEquals(0, ShadowToast.shownToastCount());

        submit(screen, "NOSUCHCODE");
        waitFor(() -> "The code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code never shows the success popup.
        assertFalse(texts(screen).contains(screen.getString(R.string.registration_coupon_code_success_popup_button)));
        assertEquals(250, server.server.familyPoints(PHONE));
    }
}
