package co.il.cybevel.group.consumers.registration;

import static co.il.cybevel.group.consumers.registration.RegistrationTest.popup;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.popupButton;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.started;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.step;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.texts;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.SplashScreen;
import co.il.cybevel.group.consumers.activities.personal.MyPersonalDetailsActivity;
import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fragments.menus.PersonalMenuFragment;
import co.il.cybevel.group.consumers.fragments.user.EditUserDetailsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A logged-in member's account: a changed phone is verified again; logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The old and new numbers differ, so the server's tokens show which one the account holds.
     */
    private static final String PHONE = "0501234567";
    private static final String NEW_PHONE = "0529998877";

    @Rule
    public final ServerRule server = new ServerRule();

    /** Main's personal tab, with the member logged in. */
    private PersonalMenuFragment personalMenu() throws Exception {
        // The login comes before Main is built, so Main starts with the session.
        server.login(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(R.id.navigation_profile);
        PersonalMenuFragment[] menu = new PersonalMenuFragment[1];
        ServerRule.waitUntil(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(PersonalMenuFragment.TAG);
            // Only a resumed menu is taken, so its view and list exist when row() runs.
            menu[0] = f instanceof PersonalMenuFragment && f.isResumed() ? (PersonalMenuFragment) f : null;
            return menu[0] != null;
        });
        return menu[0];
    }

    /** Clicks the menu row that shows the text. */
    private static void row(PersonalMenuFragment menu, String text) {
        // Only direct children of the container are rows. Texts must match exactly after trimming,
        // and the first row matching wins.
        ViewGroup list = menu.getView().findViewById(R.id.listContainer);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void changedPhoneIsVerifiedBySmsAndSaved() throws Exception {
        PersonalMenuFragment menu = personalMenu();
        row(menu, menu.getString(R.string.strauss_menu_recipt_update_details));
        // started removes the intent from the queue. The details screen is then built from it
        // here, since the test starts no activity by itself.
        Intent details = started(menu.getActivity());
        assertEquals(MyPersonalDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MyPersonalDetailsActivity.class, details).setup().get();
        step((MyPersonalDetailsActivity) activity, EditUserDetailsFragment.class);
        // The phone must show PHONE and the spinner be filled first, meaning the details have
        // loaded. Text typed earlier would be overwritten by the load.
        ServerRule.waitUntil(() -> ((Spinner) activity.findViewById(R.id.genderSpinner)).getCount() > 0
                && PHONE.equals(((EditText) activity.findViewById(R.id.inputPhone)).getText().toString()));
        // The changed phone is what asks for SMS verification. The address fields are filled so
        // the form can continue.
        type(activity, R.id.inputPhone, NEW_PHONE);
        type(activity, R.id.autoCompleteCities, "Tel Aviv");
        type(activity, R.id.inputStreet, "Herzl");
        type(activity, R.id.inputHouseNumber, "10");
        activity.findViewById(R.id.btnContinue).performClick();

        ShadowActivity.IntentForResult[] sms = new ShadowActivity.IntentForResult[1];
        // the queue of started screens also holds those opened plainly (request code -1)
        ServerRule.waitUntil(() -> (sms[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && sms[0].requestCode != -1);
        assertEquals(SmsVerificationActivity.class.getName(), sms[0].intent.getComponent().getClassName());
        SmsVerificationActivity verification = Robolectric.buildActivity(SmsVerificationActivity.class, sms[0].intent).setup().get();
        step(verification, VerificationCodeFragment.class);
        // The code is read for NEW_PHONE, the number the SMS went to.
        type(verification, R.id.code_input, server.server.lastCode(NEW_PHONE));
        // Finishing marks the end of verification; its result is checked next.
        ServerRule.waitUntil(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        Intent result = shadowOf(verification).getResultIntent();
        assertNotNull(result.getStringExtra(SmsVerificationActivity.VERIFICATION_PARAM));

        // Results are not delivered by themselves here. This hands the result back to the details
        // screen under the request it started.
        shadowOf(activity).receiveResult(sms[0].intent, Activity.RESULT_OK, result);
        // details without a birth date: the server offers its benefit first; "not now" saves them as they are
        popup(activity, activity.getString(R.string.strauss_edit_details_points_benefit_message_dont));
        popupButton(activity, R.id.button1);
        // Wait until the server gives a token for the new number. The old number then has none, so
        // the phone was replaced, not added.
        ServerRule.waitUntil(() -> server.server.issueToken(NEW_PHONE) != null);
        assertNull(server.server.issueToken(PHONE));
    }

    @Test
    public void loggingOutClearsTheSessionAndTheNextStartShowsTheTutorial() throws Exception {
        PersonalMenuFragment menu = personalMenu();
        Activity main = menu.getActivity();
        row(menu, menu.getString(R.string.strauss_menu_disconnect));
        popup(main, main.getString(R.string.strauss_logout_confirmation));
        popupButton(main, R.id.button1);
        // A fresh store reads whatever the app stored last.
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        ServerRule.waitUntil(() -> !session.isLoggedIn());
        assertFalse(session.isLoggedIn());
        started(main); // the logout's own start of the tutorial, so the next one is the splash's

        // Built after logout, the splash finds no session and sends the user to the tutorial.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(TutorialRedesignActivity.class.getName(), started(splash).getComponent().getClassName());
    }
}
