package co.il.cybevel.group.consumers.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.WebViewActivity;
import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.fragments.other.TutorialLoginPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Registration of a new member by phone, from the tutorial's login page, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Unknown to the server, so verification leads to the name steps, not to email login.
     * LoginTest uses it too.
     */
    static final String NEW_PHONE = "0527654321";

    @Rule
    public final ServerRule server = new ServerRule();

    // ---- helpers shared by the tests of this area

    /** The tutorial, paged with "next" to its login page, as a user reaches it. */
    static TutorialLoginPane loginPage() {
        TutorialRedesignActivity tutorial = Robolectric.buildActivity(TutorialRedesignActivity.class).setup().get();
        // Three "next" taps page past the pages before the login page.
        for (int i = 0; i < 3; i++) {
            tutorial.findViewById(R.id.nextOrFinishText).performClick();
        }
        TutorialLoginPane[] pane = new TutorialLoginPane[1];
        ServerRule.waitUntil(() -> {
            for (Fragment f : tutorial.getSupportFragmentManager().getFragments()) {
                // Only a resumed pane is taken, so its view and buttons exist.
                if (f instanceof TutorialLoginPane && f.isResumed()) {
                    pane[0] = (TutorialLoginPane) f;
                }
            }
            return pane[0] != null;
        });
        return pane[0];
    }

    /** The intent of the next screen the activity starts. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent. Calling started twice yields two successive
        // starts, as the logout test does.
        ServerRule.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the activity's content frame shows a resumed step of the type. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T step(FragmentActivity activity, Class<T> type) {
        ServerRule.waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Resumed, so the step's view and fields exist when the test types.
            return type.isInstance(f) && f.isResumed();
        });
        // The frame is read again; the wait ended only once it held an instance of the type.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * setText fires the field's text watchers, so a complete code is submitted as it is typed.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void proceed(Activity activity) {
        activity.findViewById(R.id.continue_button).performClick();
    }

    static List<String> texts(View view) {
        return co.il.cybevel.group.consumers.Screens.texts(view);
    }


    /** The app's popup (ScanFlowErrorPopup) once it shows the text; returns its visible texts. */
    static List<String> popup(Activity activity, String text) {
        List<String> shown = new ArrayList<>();
        ServerRule.waitUntil(() -> {
            View popup = activity.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id);
            // Cleared on every poll, so the result holds only the last poll's texts.
            shown.clear();
            if (popup != null) {
                shown.addAll(texts(popup));
            }
            return shown.contains(text);
        });
        return shown;
    }

    static void popupButton(Activity activity, int id) {
        // The popup must be showing already. The tests use button1 to confirm or dismiss it.
        activity.getWindow().getDecorView().findViewById(R.id.scan_flow_popup_id).findViewById(id).performClick();
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared.
        ServerRule.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The phone button of the login page opens registration. */
    static RegistrationActivity registration() {
        TutorialLoginPane pane = loginPage();
        pane.getView().findViewById(R.id.phoneButton).performClick();
        Intent intent = started(pane.getActivity());
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    /** Registration at the code step, after the phone was sent. */
    static RegistrationActivity codeStep(String phone) {
        RegistrationActivity activity = registration();
        step(activity, PhoneNumberFragment.class);
        type(activity, R.id.phone_input, phone);
        proceed(activity);
        step(activity, VerificationCodeFragment.class);
        return activity;
    }

    /** Registration after the code the server sent was typed (it is submitted once complete). */
    static RegistrationActivity verified(ServerRule server, String phone) {
        RegistrationActivity activity = codeStep(phone);
        type(activity, R.id.code_input, server.server.lastCode(phone));
        return activity;
    }

    /** A new member registered through names and email, at the friend coupon step. */
    RegistrationActivity couponStep() {
        RegistrationActivity activity = verified(server, NEW_PHONE);
        step(activity, FirstNameFragment.class);
        type(activity, R.id.first_name_input, "Dana");
        proceed(activity);
        step(activity, LastNameFragment.class);
        type(activity, R.id.last_name_input, "Levi");
        proceed(activity);
        step(activity, EmailFragment.class);
        type(activity, R.id.email_input, "dana@example.com");
        ((CheckBox) activity.findViewById(R.id.terms_checkbox)).setChecked(true);
        // The terms box is checked because the continue button stays disabled without it.
        proceed(activity);
        step(activity, CouponCodeFragment.class);
        return activity;
    }

    // ---- the job

    @Test
    public void newMemberRegistersByPhoneAndMainOpens() {
        RegistrationActivity activity = couponStep();
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        // The session is stored by the time the coupon step shows, before the flow ends.
        assertTrue(session.isLoggedIn());
        assertEquals("Dana", session.getUserInfo().getFirstName());
        assertEquals(NEW_PHONE, session.getUserInfo().getMobilePhone());
        // a blank friend coupon skips the step
        proceed(activity);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // ---- the rules it rests on

    @Test
    public void malformedPhoneIsRefused() {
        RegistrationActivity activity = registration();
        step(activity, PhoneNumberFragment.class);
        // Each value breaks one rule: 8 digits, a 04 prefix, 11 digits, or a dash.
        for (String phone : new String[] {"05012345", "0401234567", "05012345678", "05-1234567"}) {
            type(activity, R.id.phone_input, phone);
            assertFalse(phone, activity.findViewById(R.id.continue_button).isEnabled());
            // Calling submit directly is refused as well, not only the disabled button.
            assertFalse(activity.onSubmit());
        }
        type(activity, R.id.phone_input, NEW_PHONE);
        assertTrue(activity.findViewById(R.id.continue_button).isEnabled());
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndTooManyBlock() {
        RegistrationActivity activity = codeStep(NEW_PHONE);
        String code = server.server.lastCode(NEW_PHONE);
        // Only the first digit changes, so the length stays complete and the code is submitted.
        // For example, "1234" gives "2234" and "5678" gives "1678".
        String wrong = code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1);
        // Five wrong codes, each popup dismissed, leave the user on the code step.
        for (int i = 0; i < 5; i++) {
            type(activity, R.id.code_input, wrong);
            popup(activity, "The code is wrong, please try again");
            popupButton(activity, R.id.button1);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VerificationCodeFragment);
        // the server blocks the phone after five wrong codes (10403)
        type(activity, R.id.code_input, code);
        // After the block even the right code is refused.
        popup(activity, "Too many wrong codes. Request a new code later.");
    }

    @Test
    public void resendRestartsTheCountdown() {
        RegistrationActivity activity = codeStep(NEW_PHONE);
        View again = activity.findViewById(R.id.send_again_button);
        View countdown = activity.findViewById(R.id.sending_again_in_text);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, again.getVisibility());
        // Idling the main looper past the countdown makes the resend button appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        // Resending hides the button and restarts the countdown.
        ServerRule.waitUntil(() -> again.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // the code of the new SMS is the one that verifies
        type(activity, R.id.code_input, server.server.lastCode(NEW_PHONE));
        step(activity, FirstNameFragment.class);
    }

    @Test
    public void callMeShowsTheServersAnswer() {
        RegistrationActivity activity = codeStep(NEW_PHONE);
        // The customer support text is the control that asks for a call.
        activity.findViewById(R.id.customer_support_text).performClick();
        ServerRule.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is searched.
            return dialog != null && texts(dialog.getWindow().getDecorView())
                    .contains("We will call you in a moment and read the code to you.");
        });
    }

    @Test
    public void termsAndPrivacyLinksOpen() {
        RegistrationActivity activity = verified(server, NEW_PHONE);
        step(activity, FirstNameFragment.class);
        type(activity, R.id.first_name_input, "Dana");
        proceed(activity);
        step(activity, LastNameFragment.class);
        type(activity, R.id.last_name_input, "Levi");
        proceed(activity);
        step(activity, EmailFragment.class);
        TextView terms = activity.findViewById(R.id.terms_checkbox);
        // One clickable span per link in the terms text.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        List<String> keys = new ArrayList<>();
        for (ClickableSpan link : links) {
            link.onClick(terms);
            // Each link must start a screen; started removes it, so the next link's intent comes
            // next.
            Intent page = started(activity);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            keys.add(page.getStringExtra("key"));
        }
        // Compared as a set, so the order of the spans does not matter.
        assertEquals(Set.of("takanon", "privacy"), new HashSet<>(keys));
        // without the terms the email does not go on
        type(activity, R.id.email_input, "dana@example.com");
        // The email is filled but the terms are unchecked, so continuing is blocked.
        assertFalse(activity.findViewById(R.id.continue_button).isEnabled());
    }

    @Test
    public void friendCouponIsAppliedOrRefused() {
        RegistrationActivity activity = couponStep();
        type(activity, R.id.coupon_code_input, "NOPE12");
        proceed(activity);
        popup(activity, "The code is not valid");
        // A refused coupon clears the field and keeps the step open.
        assertEquals("", ((EditText) activity.findViewById(R.id.coupon_code_input)).getText().toString());
        assertFalse(activity.isFinishing());

        type(activity, R.id.coupon_code_input, "HELLO30");
        proceed(activity);
        popup(activity, "30 welcome points were added.");
        popupButton(activity, R.id.button1);
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        // the welcome bonus (type 1: 100) and the coupon's 30
        assertEquals(130, server.server.familyPoints(NEW_PHONE));
    }
}
