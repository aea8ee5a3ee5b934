package co.il.cybevel.group.consumers.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.gifts.GiftAddOrUpdateAddressActivity;
import co.il.cybevel.group.consumers.activities.gifts.GiftRedeemActivity;
import co.il.cybevel.group.consumers.activities.gifts.GiftSuccessActivity;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftAddressLobbyRedesignFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupFragment;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSelfPickupPreview;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftSendOptionsFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Delivery of a gift to an address (the address list, adding and updating one, its form's checks) and self pick-up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftAddressTest {
    /**
     * The same user for the login, the points and every server call.
     */
    private static final String PHONE = "0501234567";
    /** Chef knife: a package of 900 points, 100 more when delivered. */
    private static final int KNIFE = 103;

    @Rule
    public final ServerRule server = new ServerRule();

    private GiftRedeemActivity redeemWithPoints(int points) throws Exception {
        // The second login reads the user info again after the points change, so the saved session
        // carries the new total.
        server.login(PHONE);
        server.server.setFamilyPoints(PHONE, points);
        server.login(PHONE);
        // Redeeming goes straight to the knife; the null is passed as it stands.
        Intent intent = GiftRedeemActivity.createIntent(RuntimeEnvironment.getApplication(), null, KNIFE);
        return Robolectric.buildActivity(GiftRedeemActivity.class, intent).setup().get();
    }

    /** The send options with home delivery chosen (pick-up is the default): a user taps the box shown beside its text. */
    private static GiftSendOptionsFragment chooseDelivery(GiftRedeemActivity redeem) {
        GiftSendOptionsFragment options = GiftsScreens.step(redeem, GiftSendOptionsFragment.class);
        View title = GiftsScreens.waitForText(options.getView(), "Home delivery (100 points)");
        View box = ((View) title.getParent()).findViewById(R.id.setDefaultchkboxSec);
        int[] at = new int[2];
        int[] boxAt = new int[2];
        title.getLocationOnScreen(at);
        box.getLocationOnScreen(boxAt);
        // The text and its box are laid out on the same row, at different x positions, as a user
        // sees them beside each other.
        assertTrue("the choice's text beside its box", title.getHeight() > 0 && box.getHeight() > 0 && at[1] == boxAt[1] && at[0] != boxAt[0]);
        // Delivery costs 100 more points than pick-up, the default.
        box.performClick();
        return options;
    }

    private static void tapContinue(Fragment step) {
        step.getView().findViewById(R.id.btnContinue).performClick();
    }

    /** Taps Order on the confirmation; returns the next screen's intent. */
    private static Intent confirmOrder(GiftRedeemActivity redeem) {
        // The popup may not exist yet, so it is checked for null before its visibility.
        ServerRule.waitUntil(() -> redeem.findViewById(R.id.scan_flow_popup_id) != null
                && redeem.findViewById(R.id.scan_flow_popup_id).getVisibility() == View.VISIBLE);
        GiftsScreens.tap(redeem.findViewById(R.id.scan_flow_popup_id), "Order");
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's list; the one-element array
        // carries it out of the lambda.
        ServerRule.waitUntil(() -> (next[0] = shadowOf(redeem).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The drop-down list that the field shows its suggestions in, where a user taps one. */
    private static ListPopupWindow dropDown(AutoCompleteTextView field) {
        try {
            // mPopup is a private field of the platform's AutoCompleteTextView; reflection is the
            // only way to reach the drop-down it shows.
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            return (ListPopupWindow) popup.get(field);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into a lookup field and picks the suggestion from the drop-down once the server's answer shows it. */
    private static void choose(AutoCompleteTextView field, String typed, String suggestion) {
        field.setText(typed);
        int[] index = new int[1];
        ServerRule.waitUntil(() -> {
            GiftsScreens.settle(field);
            ListAdapter adapter = field.getAdapter();
            // No adapter or no popup yet means the server's suggestions have not arrived.
            if (adapter == null || !field.isPopupShowing()) {
                return false;
            }
            // On a match the loop stops with index[0] at that suggestion's position, which the
            // click below uses.
            for (index[0] = 0; index[0] < adapter.getCount(); index[0]++) {
                if (suggestion.equals(adapter.getItem(index[0]))) {
                    return true;
                }
            }
            return false;
        });
        ListPopupWindow popup = dropDown(field);
        // The list recycles its rows, so the row's child index is its position less the first
        // visible position; the click waits until that row is laid out.
        ServerRule.waitUntil(() -> GiftsScreens.settle(popup).getListView() != null
                && popup.getListView().getChildAt(index[0] - popup.getListView().getFirstVisiblePosition()) != null);
        popup.performItemClick(index[0]);
        // Picking a suggestion puts exactly its text in the field.
        assertEquals(suggestion, field.getText().toString());
    }

    /** The address form that the fragment started for a result, opened as Android would. */
    private static GiftAddOrUpdateAddressActivity openAddressForm(GiftRedeemActivity redeem, Intent[] started) {
        ShadowActivity.IntentForResult next = shadowOf(redeem).getNextStartedActivityForResult();
        assertEquals(GiftAddOrUpdateAddressActivity.class.getName(), next.intent.getComponent().getClassName());
        started[0] = next.intent;
        // Robolectric records a start for a result in both lists; taking it off the plain list
        // here keeps confirmOrder from finding this form instead of the success screen.
        shadowOf(redeem).getNextStartedActivity(); // the same start, recorded in the plain list too
        return Robolectric.buildActivity(GiftAddOrUpdateAddressActivity.class, next.intent).setup().get();
    }

    /** Waits for the form to close and hands its result back to the screen that started it. */
    private static void returnFromAddressForm(GiftRedeemActivity redeem, Intent started, GiftAddOrUpdateAddressActivity form) {
        ServerRule.waitUntil(form::isFinishing);
        // Hands the form's result to the starting screen's onActivityResult, as Android would on
        // return.
        shadowOf(redeem).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        GiftsScreens.settle(redeem);
    }

    private String call(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.server.baseUrl() + path).openConnection();
        // A new token for the same user on each call, so these calls never depend on the app's
        // saved session.
        connection.setRequestProperty("AccessToken", server.server.issueToken(PHONE));
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the envelope's "body" is returned, as JSON text; an error status throws from
            // getInputStream.
            return JsonParser.parseReader(reader).getAsJsonObject().get("body").toString();
        }
    }

    private JsonArray serverAddresses() throws Exception {
        return JsonParser.parseString(call("orders/getAllDiliveryAddress", null)).getAsJsonArray();
    }

    @Test
    public void deliveryToANewAddressMakesAnAddressOrder() throws Exception {
        GiftRedeemActivity redeem = redeemWithPoints(2000);
        tapContinue(chooseDelivery(redeem));
        GiftAddressLobbyRedesignFragment lobby = GiftsScreens.step(redeem, GiftAddressLobbyRedesignFragment.class);
        tapContinue(lobby);
        // Continue with no address chosen is refused with a toast and stays on the lobby.
        assertEquals(redeem.getString(R.string.app_gift_send_option_select_address), ShadowToast.getTextOfLatestToast());

        lobby.getView().findViewById(R.id.addNewAddress).performClick();
        Intent[] started = new Intent[1];
        GiftAddOrUpdateAddressActivity form = openAddressForm(redeem, started);
        // The new address form starts filled with the logged-in user's name and phone.
        assertEquals("Noa", ((EditText) form.findViewById(R.id.inputFirstName)).getText().toString());
        assertEquals(PHONE, ((EditText) form.findViewById(R.id.inputPhone)).getText().toString());
        choose(form.findViewById(R.id.autoCompleteCities), "Tel", "Tel Aviv");
        choose(form.findViewById(R.id.autoCompleteStreets), "Diz", "Dizengoff");
        ((EditText) form.findViewById(R.id.inputHouseNumber)).setText("12");
        ((EditText) form.findViewById(R.id.inputApartmentNumber)).setText("4");
        ((EditText) form.findViewById(R.id.inputZipCode)).setText("6100001");
        form.findViewById(R.id.btnContinue).performClick();
        returnFromAddressForm(redeem, started[0], form);
        assertEquals(form.getString(R.string.strauss_gift_address_form_add_success), ShadowToast.getTextOfLatestToast());

        View list = lobby.getView().findViewById(R.id.addressRecyclerView);
        GiftsScreens.tap(list, "Dizengoff 12, Tel Aviv");
        tapContinue(lobby);
        Intent success = confirmOrder(redeem);
        assertEquals(GiftSuccessActivity.class.getName(), success.getComponent().getClassName());
        // 2000 points less 900 for the knife and 100 for delivery leaves 1000.
        assertEquals(1000, server.server.familyPoints(PHONE));
        JsonObject order = JsonParser.parseString(call("orders/getAllOrdersHistory", new JsonObject())).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject address = order.getAsJsonObject("address");
        // The order carries the street id of the picked suggestion, not the typed text.
        assertEquals(12, address.get("streetId").getAsInt());
        assertEquals("12", address.get("houseNumber").getAsString());
    }

    @Test
    public void savedAddressesAreListedAndOneIsUpdated() throws Exception {
        server.login(PHONE);
        JsonObject saved = new JsonObject();
        saved.addProperty("firstName", "Noa");
        saved.addProperty("lastName", "Cohen");
        saved.addProperty("cityId", 1);
        saved.addProperty("streetId", 11);
        saved.addProperty("streetName", "Herzl");
        saved.addProperty("houseNumber", "5");
        saved.addProperty("apartmentNumber", "2");
        saved.addProperty("zipCode", "6100001");
        saved.addProperty("mobilePhone", PHONE);
        saved.addProperty("isDefault", true);
        // Saved on the server before the redeem screen loads, so the app must fetch it.
        call("orders/addDileveryAddress", saved);

        GiftRedeemActivity redeem = redeemWithPoints(2000);
        GiftSendOptionsFragment options = chooseDelivery(redeem);
        View delivery = options.getView().findViewById(R.id.option2);
        GiftsScreens.waitForText(delivery, "Herzl 5, Tel Aviv");
        delivery.findViewById(R.id.editImage).performClick();
        GiftAddressLobbyRedesignFragment lobby = GiftsScreens.step(redeem, GiftAddressLobbyRedesignFragment.class);
        RecyclerView list = lobby.getView().findViewById(R.id.addressRecyclerView);
        GiftsScreens.waitForText(list, "Herzl 5, Tel Aviv");
        // The address saved with isDefault true shows its box ticked.
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.setDefaultchkbox)).isChecked());

        list.getChildAt(0).findViewById(R.id.editImage).performClick();
        Intent[] started = new Intent[1];
        GiftAddOrUpdateAddressActivity form = openAddressForm(redeem, started);
        assertEquals("Tel Aviv", ((EditText) form.findViewById(R.id.autoCompleteCities)).getText().toString());
        assertEquals("Herzl", ((EditText) form.findViewById(R.id.autoCompleteStreets)).getText().toString());
        choose(form.findViewById(R.id.autoCompleteStreets), "All", "Allenby");
        ((EditText) form.findViewById(R.id.inputHouseNumber)).setText("7");
        form.findViewById(R.id.btnContinue).performClick();
        returnFromAddressForm(redeem, started[0], form);
        assertEquals(form.getString(R.string.strauss_gift_address_form_update_success), ShadowToast.getTextOfLatestToast());
        GiftsScreens.waitForText(list, "Allenby 7, Tel Aviv");
        // An update replaces the address in place: still one row on the screen and one on the
        // server.
        assertEquals(1, list.getChildCount());
        JsonArray addresses = serverAddresses();
        assertEquals(1, addresses.size());
        // The picked street's id replaces the old one.
        assertEquals(13, addresses.get(0).getAsJsonObject().get("streetId").getAsInt());
    }

    /** Taps save and expects the form to refuse with the message. */
    private static void refused(Activity form, int message) {
        form.findViewById(R.id.btnContinue).performClick();
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
        // A refused form stays open and returns no result.
        assertFalse(form.isFinishing());
    }

    @Test
    public void addressFormRefusesAnEmptyOrMalformedField() throws Exception {
        server.login(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftAddOrUpdateAddressActivity.class);
        Activity form = Robolectric.buildActivity(GiftAddOrUpdateAddressActivity.class, intent).setup().get();
        EditText firstName = form.findViewById(R.id.inputFirstName);
        AutoCompleteTextView city = form.findViewById(R.id.autoCompleteCities);
        AutoCompleteTextView street = form.findViewById(R.id.autoCompleteStreets);
        // A blank first name is refused like an empty one.
        firstName.setText(" ");
        refused(form, R.string.strauss_gift_address_form_firstname_error);
        firstName.setText("Noa");
        // A city with a digit is refused before any lookup.
        city.setText("Tel 5");
        refused(form, R.string.strauss_gift_address_form_city_letters_only);
        // a city typed over a picked one is not picked
        choose(city, "Hai", "Haifa");
        // Text typed over a picked city is not a pick, even when it names a known city.
        city.setText("Tel Aviv");
        refused(form, R.string.strauss_gift_address_form_city_required);
        choose(city, "Tel", "Tel Aviv");
        // The same holds for the street: it must be picked from the suggestions.
        street.setText("Herzl");
        refused(form, R.string.strauss_gift_address_form_street_required);
        choose(street, "Her", "Herzl");
        refused(form, R.string.strauss_gift_address_form_house_number_required);
        ((EditText) form.findViewById(R.id.inputHouseNumber)).setText("5");
        ((EditText) form.findViewById(R.id.inputApartmentNumber)).setText("2b");
        refused(form, R.string.strauss_gift_address_form_apartment_number_required);
        ((EditText) form.findViewById(R.id.inputApartmentNumber)).setText("2");
        refused(form, R.string.strauss_gift_address_form_zipcode_number_required);
        ((EditText) form.findViewById(R.id.inputZipCode)).setText("6100001");
        ((EditText) form.findViewById(R.id.inputPhone)).setText("12345");
        refused(form, R.string.strauss_gift_address_form_phone_error);
        // No refused form sent an address to the server.
        assertEquals(0, serverAddresses().size());
    }

    @Test
    public void selfPickupSearchesPointsByTermAndOrders() throws Exception {
        GiftRedeemActivity redeem = redeemWithPoints(2000);
        // Pick-up is the default, so Continue without touching the options goes to the pick-up
        // search.
        tapContinue(GiftsScreens.step(redeem, GiftSendOptionsFragment.class));
        GiftSelfPickupFragment search = GiftsScreens.step(redeem, GiftSelfPickupFragment.class);
        tapContinue(search);
        assertEquals(redeem.getString(R.string.strauss_gift_chose_pickup_address), ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView point = search.getView().findViewById(R.id.autoCompleteCities);
        // a place typed over a picked point is not picked
        choose(point, "Jerusalem", "Jaffa 20, Jerusalem");
        point.setText("Tel");
        int toasts = ShadowToast.shownToastCount();
        // Exactly one toast is shown; its text is not checked.
        tapContinue(search);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        choose(point, "Haifa", "HaNassi 100, Haifa");
        tapContinue(search);
        GiftSelfPickupPreview preview = GiftsScreens.step(redeem, GiftSelfPickupPreview.class);
        GiftsScreens.waitForText(preview.getView(), "Address: HaNassi 100, Haifa");
        GiftsScreens.waitForText(preview.getView(), "Opening hours:\nSun-Fri 08:00-13:00");
        tapContinue(preview);
        Intent success = confirmOrder(redeem);
        assertEquals(GiftSuccessActivity.class.getName(), success.getComponent().getClassName());
        // 2000 points less 900 for the knife, with no delivery charge on pick-up, leaves 1100.
        assertEquals(1100, server.server.familyPoints(PHONE));
        JsonObject order = JsonParser.parseString(call("orders/getAllOrdersHistory", new JsonObject())).getAsJsonArray().get(0).getAsJsonObject();
        // The order carries the picked pick-up point.
        assertEquals(3, order.getAsJsonObject("boxitShop").get("id").getAsInt());
    }
}
