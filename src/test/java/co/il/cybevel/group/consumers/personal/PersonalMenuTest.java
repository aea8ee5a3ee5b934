package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.activities.common.FaqLobbyActivity;
import co.il.cybevel.group.consumers.activities.common.YoutubeVideoActivity;
import co.il.cybevel.group.consumers.activities.personal.MyBalanceLobbyActivity;
import co.il.cybevel.group.consumers.activities.personal.MyGiftsLobbyActivity;
import co.il.cybevel.group.consumers.activities.personal.MyPersonalDetailsActivity;
import co.il.cybevel.group.consumers.activities.personal.MyReceiptsLobbyActivity;
import co.il.cybevel.group.consumers.activities.personal.MySharesLobbyActivity;
import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.dataInsights.DataInsightsActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal menu: each row opens its screen or its link; log out ends the session. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMenuTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Built fresh in setUp for each test, so clicks in one test never leave screens for the next.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server.login("0501234567");
        main = Personal.profileTab();
    }

    private void assertOpens(String label, Class<?> screen) {
        Intent intent = Personal.clickRow(main, label);
        // The label is the failure message, naming the row that opened the wrong screen.
        assertEquals(label, screen.getName(), intent.getComponent().getClassName());
    }

    private void assertLinks(String label, String page) {
        Intent intent = Personal.clickRow(main, label);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // These pages open outside the app as ACTION_VIEW, under the stub's "/files/pages/" path,
        // e.g. ".../api/" + "terms.html" becomes ".../files/pages/terms.html".
        assertEquals(server.server.baseUrl().replace("/api/", "/files/pages/") + page, intent.getDataString());
    }

    @Test
    public void eachRowOpensItsScreen() {
        assertOpens("My gifts", MyGiftsLobbyActivity.class);
        assertOpens("My points", MyBalanceLobbyActivity.class);
        assertOpens("My receipts", MyReceiptsLobbyActivity.class);
        assertOpens("My details", MyPersonalDetailsActivity.class);
        assertOpens("My shares", MySharesLobbyActivity.class);
        assertOpens("My activity", DataInsightsActivity.class);
        assertOpens("Questions and answers", FaqLobbyActivity.class);
        assertOpens("Contact us", ContactUsActivity.class);
        Intent guide = Personal.clickRow(main, "How to scan a receipt");
        assertEquals(YoutubeVideoActivity.class.getName(), guide.getComponent().getClassName());
    }

    @Test
    public void termsPrivacyAndAccessibilityOpenTheServersLinks() {
        assertLinks("Terms of use", "terms.html");
        assertLinks("Privacy policy", "privacy.html");
        assertLinks("Accessibility statement", "accessibility.html");
    }

    @Test
    public void logOutAsksThenEndsTheSessionOnTheServerAndOpensTheTutorial() throws Exception {
        // Read before logging out, since the session is cleared afterwards.
        String token = new SessionStore(main).getAccessToken();
        // Log out starts nothing at first; it asks for confirmation in a dialog.
        assertNull(Personal.clickRow(main, "Log out"));
        View yes = main.getWindow().getDecorView().findViewById(R.id.button1);
        assertEquals(main.getString(R.string.strauss_logout_yes), ((android.widget.TextView) yes).getText().toString());
        yes.performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it found while waiting.
        ServerRule.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(TutorialRedesignActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(new SessionStore(main).isLoggedIn());
        // A raw connection, because Personal.call would throw on the 401 rather than return its
        // status.
        HttpURLConnection check = (HttpURLConnection) new URL(server.server.baseUrl() + "users/getUserInfo").openConnection();
        check.setRequestProperty("AccessToken", token);
        assertEquals(401, check.getResponseCode());
    }

    @Test
    public void notificationSettingsAreSavedOnTheServer() throws Exception {
        // The "screen" extra opens the notification settings directly instead of the home tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("screen", "notification_settings");
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ServerRule.waitUntil(() -> settings.findViewById(R.id.reciptchkbox) != null);
        CheckBox receipts = settings.findViewById(R.id.reciptchkbox);
        // Receipt notifications start on, so one click turns them off.
        assertTrue(receipts.isChecked());
        receipts.performClick();
        settings.findViewById(R.id.saveButton).performClick();
        // The success toast marks the save as done on the server before it is queried.
        ServerRule.waitUntil(() -> ShadowToast.showedToast(settings.getString(R.string.strauss_notifications_success_msg)));
        String token = new SessionStore(settings).getAccessToken();
        JsonObject saved = Personal.call(server.server, "users/getUserInfo", token, null).getAsJsonObject("body").getAsJsonObject("settings");
        // Only the receipt flag changed; the recipes flag keeps its value, and the session's
        // stored copy is updated too.
        assertFalse(saved.get("reciveReciptNotifications").getAsBoolean());
        assertTrue(saved.get("reciveRecipesNotifications").getAsBoolean());
        assertFalse(new SessionStore(settings).getUserInfo().getSettings().getReciveReciptNotifications());
    }
}
