package co.il.cybevel.group.consumers.registration;

import static co.il.cybevel.group.consumers.registration.RegistrationTest.loginPage;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.popup;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.proceed;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.started;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.step;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.type;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.verified;
import static co.il.cybevel.group.consumers.registration.RegistrationTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fragments.other.TutorialLoginPane;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A member the server knows logs in: by phone and email, or through Facebook. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "0501234567";

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void noFacebookLogin() {
        LoginManager.setNextLogin(null, null);
        AccessToken.setCurrentAccessToken(null);
    }

    private SessionStore session() {
        return new SessionStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void knownPhoneLogsInWithItsEmail() {
        RegistrationActivity activity = verified(server, PHONE);
        step(activity, EmailFragment.class);
        assertEquals(View.GONE, activity.findViewById(R.id.terms_checkbox).getVisibility());
        type(activity, R.id.email_input, "noa@example.com");
        proceed(activity);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(session().isLoggedIn());
        assertEquals("Noa", session().getUserInfo().getFirstName());
    }

    @Test
    public void emailOfAnotherMemberIsRefusedAndAfterThreeTriesOnlyCloses() {
        RegistrationActivity activity = verified(server, PHONE);
        step(activity, EmailFragment.class);
        type(activity, R.id.email_input, "dana@example.com");
        for (int i = 0; i < 3; i++) {
            org.robolectric.shadows.ShadowToast.reset();
            proceed(activity);
            waitForToast("The email does not match the phone number");
        }
        proceed(activity);
        List<String> shown = popup(activity, activity.getString(R.string.strauss_email_not_match_phone));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.close_text)));
        assertEquals(2, shown.size());
        assertFalse(session().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void knownFacebookMemberGoesStraightToMain() {
        LoginManager.setNextLogin("fb-noa", "1001");
        TutorialLoginPane pane = loginPage();
        pane.getView().findViewById(R.id.facebookButton).performClick();
        assertEquals(MainActivity.class.getName(), started(pane.getActivity()).getComponent().getClassName());
        assertTrue(pane.getActivity().isFinishing());
        assertEquals(PHONE, session().getUserInfo().getMobilePhone());
        assertTrue(session().isLoggedIn());
    }

    /**
     * A Facebook login the server does not know, with this profile: registration opens, and the phone and its SMS
     * code are given.
     */
    private RegistrationActivity facebookUserVerifies(String facebookId, String first, String last, String email,
                                                      String phone) throws Exception {
        LoginManager.setNextLogin("fb-" + facebookId, facebookId);
        GraphRequest.setProfile(facebookId, new JSONObject()
                .put("first_name", first).put("last_name", last).put("email", email));
        TutorialLoginPane pane = loginPage();
        pane.getView().findViewById(R.id.facebookButton).performClick();
        Intent intent = started(pane.getActivity());
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(session().isLoggedIn());

        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        step(activity, PhoneNumberFragment.class);
        type(activity, R.id.phone_input, phone);
        proceed(activity);
        step(activity, VerificationCodeFragment.class);
        type(activity, R.id.code_input, server.server.lastCode(phone));
        return activity;
    }

    @Test
    public void unknownFacebookUserRegistersWithTheNamesFilledIn() throws Exception {
        RegistrationActivity activity = facebookUserVerifies("2002", "Dana", "Levi", "dana@example.com", RegistrationTest.NEW_PHONE);
        step(activity, FirstNameFragment.class);
        assertEquals("Dana", text(activity, R.id.first_name_input));
        proceed(activity);
        step(activity, LastNameFragment.class);
        assertEquals("Levi", text(activity, R.id.last_name_input));
        proceed(activity);
        step(activity, EmailFragment.class);
        assertEquals("dana@example.com", text(activity, R.id.email_input));
    }

    @Test
    public void aNewFacebookLoginOnAKnownPhoneGoesOnWithItsEmail() throws Exception {
        RegistrationActivity activity = facebookUserVerifies("2003", "Noa", "Cohen", "noa@example.com", PHONE);
        step(activity, EmailFragment.class);
        assertEquals("noa@example.com", text(activity, R.id.email_input));
        assertTrue(activity.findViewById(R.id.continue_button).isEnabled());
        proceed(activity);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    private static String text(RegistrationActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
