package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.registration.SmsVerificationActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The personal details screen: load, save, the benefit popup, a changed phone, the validators, the picture. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Each test gets its own ServerRule, so every test starts from the same stored user.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private String token;
    private Activity details;

    @Before
    public void setUp() throws Exception {
        // Logs in as a user whose stored first name is "Noa"; the tests below check their edits
        // against it.
        server.login("0501234567");
        token = new SessionStore(RuntimeEnvironment.getApplication()).getAccessToken();
        // Opens the screen the way a user does: from the profile tab's "My details" row.
        details = Personal.open(Personal.clickRow(Personal.profileTab(), "My details"));
        // The details arrive from the server asynchronously; text typed before they arrive could
        // be overwritten by the load.
        ServerRule.waitUntil(() -> "Noa".equals(text(R.id.inputFirstName)));
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) details.findViewById(id)).setText(text);
    }

    /**
     * Reads what the server stored, through the API with the session token, rather than what the
     * screen shows.
     */
    private JsonObject user() throws Exception {
        return Personal.call(server.server, "users/getUserInfo", token, null).getAsJsonObject("body");
    }

    private void save() {
        details.findViewById(R.id.btnContinue).performClick();
    }

    private void waitForToast(int text) {
        String expected = details.getString(text);
        ServerRule.waitUntil(() -> ShadowToast.showedToast(expected));
    }

    /** Picks an option of a spinner as a tap on it does. */
    private void pick(int spinner, int position) {
        ((Spinner) details.findViewById(spinner)).setSelection(position);
    }

    /**
     * Month is zero-based as in DatePickerDialog, so (1990, 2, 5) is 5 March 1990, shown as
     * "05/03/90".
     */
    private void pickBirthdate(int year, int month, int day) {
        details.findViewById(R.id.birthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Personal.settle();
    }

    private void fillAddress() {
        type(R.id.autoCompleteCities, "Haifa");
        type(R.id.inputStreet, "Herzl");
        type(R.id.inputHouseNumber, "3");
    }

    @Test
    public void savesTheFilledInDetailsAndGrantsTheBenefitForCompletingThem() throws Exception {
        type(R.id.inputFirstName, "Noya");
        type(R.id.inputEmail, "noya@example.com");
        pickBirthdate(1990, 2, 5);
        assertEquals("05/03/90", text(R.id.birthdate));
        pick(R.id.genderSpinner, 1);
        // As the child count below shows, position 3 adds two birth-year fields.
        pick(R.id.numofkidsSpinner, 3);
        ViewGroup kids = details.findViewById(R.id.kidsLinearLayout);
        assertEquals(2, kids.getChildCount());
        ((EditText) kids.getChildAt(0).findViewById(R.id.input)).setText("2015");
        ((EditText) kids.getChildAt(1).findViewById(R.id.input)).setText("2018");
        AutoCompleteTextView city = details.findViewById(R.id.autoCompleteCities);
        city.setText("jeru");
        // City suggestions load asynchronously; "jeru" must narrow them to the one match before it
        // is picked.
        ServerRule.waitUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 1);
        View suggestion = city.getAdapter().getView(0, null, (ViewGroup) city.getParent());
        assertEquals("Jerusalem", ((TextView) suggestion).getText().toString());
        // Calls the listener as a tap on the suggestion would.
        city.getOnItemClickListener().onItemClick(new ListView(details), suggestion, 0, 0);
        type(R.id.inputStreet, "Jaffa");
        type(R.id.inputHouseNumber, "12");
        save();

        waitForToast(R.string.strauss_edit_details_update_success);
        // The screen closes only after the save succeeded, so the server reads below see the new
        // data.
        ServerRule.waitUntil(details::isFinishing);
        JsonObject user = user();
        assertEquals("Noya", user.get("firstName").getAsString());
        assertEquals("noya@example.com", user.get("email").getAsString());
        JsonObject more = user.getAsJsonObject("userMoreDetails");
        assertTrue(more.get("birthDate").getAsString(), more.get("birthDate").getAsString().startsWith("1990-03-05"));
        assertEquals(2, more.get("gender").getAsInt());
        assertEquals("[2015,2018]", more.get("kidsBirthYears").toString());
        assertEquals("Jerusalem", more.get("city").getAsString());
        assertEquals("Jaffa", more.get("street").getAsString());
        assertEquals("12", more.get("houseNumber").getAsString());
        // 290 is the 250 the user has without the benefit (see the next test) plus the 40 points
        // for completing the details.
        assertEquals(290, user.get("familyPoints").getAsInt());
        assertEquals("Noya", new SessionStore(details).getUserInfo().getFirstName());
    }

    @Test
    public void incompleteDetailsOfferTheBenefitAndSaveOnNotNow() throws Exception {
        type(R.id.inputFirstName, "Noya");
        fillAddress();
        save();
        View[] shown = new View[1];
        // The popup is attached to the window's decor view, not the activity's content, so it is
        // searched for there.
        ServerRule.waitUntil(() -> (shown[0] = details.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id)) != null);
        View popup = shown[0];
        assertTrue(Personal.texts(popup).contains("Fill in your birth date, gender and city to earn 40 points"));
        // Nothing is sent while the popup is open.
        assertEquals("Noa", user().get("firstName").getAsString());

        ((TextView) popup.findViewById(R.id.button1)).performClick();
        // Saves without the benefit: the points stay at 250.
        waitForToast(R.string.strauss_edit_details_update_success);
        assertEquals("Noya", user().get("firstName").getAsString());
        assertEquals(250, user().get("familyPoints").getAsInt());
    }

    @Test
    public void aChangedPhoneIsSavedOnceVerifiedBySms() throws Exception {
        // A changed phone is not saved directly; the SMS verification screen opens first.
        type(R.id.inputPhone, "0529876543");
        pickBirthdate(1990, 2, 5);
        fillAddress();
        save();
        Intent[] started = new Intent[1];
        ServerRule.waitUntil(() -> (started[0] = shadowOf(details).getNextStartedActivity()) != null);
        Intent verify = started[0];
        assertEquals(SmsVerificationActivity.class.getName(), verify.getComponent().getClassName());
        // The server keeps the old number until the code is verified.
        assertEquals("0501234567", user().get("mobilePhone").getAsString());

        Activity sms = Personal.open(verify);
        ((TextView) sms.findViewById(R.id.code_input)).setText(server.server.lastCode("0529876543"));
        ServerRule.waitUntil(sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // Hands the verification result back to the details screen, as the system does when the
        // SMS screen closes.
        shadowOf(details).receiveResult(verify, Activity.RESULT_OK, shadowOf(sms).getResultIntent());

        ServerRule.waitUntil(() -> "0529876543".equals(new SessionStore(details).getUserInfo().getMobilePhone()));
        assertEquals("0529876543", user().get("mobilePhone").getAsString());
    }

    @Test
    public void invalidFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
        String[][] cases = {
                {"inputFirstName", ""}, {"inputLastName", ""}, {"inputEmail", "noa.example.com"},
                {"inputPhone", "12345"}, {"birthdate", "5/3/90"}};
        // A valid address, so each case fails only on its own field.
        fillAddress();
        for (String[] c : cases) {
            int id = details.getResources().getIdentifier(c[0], "id", details.getPackageName());
            String before = text(id);
            type(id, c[1]);
            // Cleared so the toast checked next can only come from this save.
            ShadowToast.reset();
            save();
            // The field's name is the assertion message, so a failure names the case.
            assertEquals(c[0], details.getString(R.string.strauss_empty_error), ShadowToast.getTextOfLatestToast());
            // Restored so the next case has only one invalid field.
            type(id, before);
        }
        pick(R.id.numofkidsSpinner, 2);
        ((EditText) ((ViewGroup) details.findViewById(R.id.kidsLinearLayout)).getChildAt(0).findViewById(R.id.input)).setText("1900");
        ShadowToast.reset();
        save();
        assertEquals(details.getString(R.string.strauss_empty_error), ShadowToast.getTextOfLatestToast());
        Personal.settle();
        // No verification screen was started, and the server reads below show nothing was saved.
        assertNull(shadowOf(details).getNextStartedActivity());
        JsonObject user = user();
        assertEquals("Noa", user.get("firstName").getAsString());
        assertEquals("noa@example.com", user.get("email").getAsString());
        assertFalse(user.getAsJsonObject("userMoreDetails").has("city"));
    }

    /**
     * Registers an activity for both the plain and the image-URI form of the action, so either
     * intent resolves to one.
     */
    private void answers(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.pictures";
        info.activityInfo.name = "Pictures";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), info);
    }

    private Intent chooseFromImageMenu(int item) {
        details.findViewById(R.id.user_image).performClick();
        ListView menu = Personal.popupList();
        ListAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matched by menu item id, so a reordered menu does not change which item is chosen.
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == item) {
                menu.performItemClick(adapter.getView(i, null, menu), i, i);
            }
        }
        return shadowOf(details).getNextStartedActivity();
    }

    private void assertUploaded() throws Exception {
        ServerRule.waitUntil(() -> new SessionStore(details).getUserInfo().getImageUrl() != null);
        String url = user().get("imageUrl").getAsString();
        assertEquals(url, new SessionStore(details).getUserInfo().getImageUrl());
        // 7 is the length of "/files/", so the rest of the URL is the stored file's name.
        byte[] jpeg = server.server.storedFile(url.substring(url.indexOf("/files/") + 7));
        // 0xFF 0xD8 opens every JPEG file, so the stored upload is a JPEG even when a PNG was
        // picked.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheGalleryIsUploaded() throws Exception {
        answers(Intent.ACTION_PICK);
        Intent pick = chooseFromImageMenu(R.id.setting_select_image);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(details.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertUploaded();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheCameraIsUploadedOnceTheCameraIsAllowed() throws Exception {
        answers(MediaStore.ACTION_IMAGE_CAPTURE);
        chooseFromImageMenu(R.id.settings_capture_image);
        // The camera is not started until the CAMERA permission is granted.
        assertNull(shadowOf(details).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(details).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // A camera without an output file returns its picture as the "data" extra.
        shadowOf(details).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertUploaded();
    }
}
