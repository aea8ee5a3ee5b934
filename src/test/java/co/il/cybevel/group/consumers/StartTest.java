package co.il.cybevel.group.consumers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import co.il.cybevel.group.consumers.activities.common.NewVersionAlertActivity;
import co.il.cybevel.group.consumers.activities.common.SplashScreen;
import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: SplashScreen, the launcher, through CustomApplication, against the server replacement.
 * Run alone it is the start command (README): it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * A new rule per test: a fresh stub server, a fresh bus and no setting left over from another
     * test.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private Activity startApp() throws Exception {
        // setup takes the splash through create, start and resume, as a launch does.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Screens.show(splash);
        return splash;
    }

    @Test
    public void noSessionOpensTheTutorial() throws Exception {
        Intent next = Screens.waitForNext(startApp());
        assertEquals(TutorialRedesignActivity.class.getName(), next.getComponent().getClassName());
        Screens.show(Screens.open(next));
    }

    @Test
    public void knownUserOpensMainWithTheHomeFeed() throws Exception {
        // The session is saved before the splash starts, so the splash finds a logged-in user.
        server.login("0501234567");
        Intent next = Screens.waitForNext(startApp());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Screens.open(next);
        ServerRule.waitUntil(() -> !Screens.texts(main.findViewById(R.id.sections_container)).isEmpty());
        // More than three texts means the home feed has filled in, not just the screen's fixed
        // labels.
        ServerRule.waitUntil(() -> Screens.show(main).size() > 3);
    }

    @Test
    public void forcedMinimumVersionAboveTheAppsOpensTheForcedUpdate() throws Exception {
        // A forced minimum of 99 is above the app's version, so the app must not go on without
        // updating.
        server.server.setSetting("Application.UpdateForceMinVersionAndroid", "99");
        Intent forced = Screens.waitForNext(startApp());
        assertEquals(NewVersionAlertActivity.class.getName(), forced.getComponent().getClassName());
        Activity alert = Screens.open(forced);
        assertTrue(Screens.show(alert).contains("A new version is required. Please update the app."));
        // A forced update offers no way past it.
        assertEquals(View.GONE, alert.findViewById(R.id.btnNotNow).getVisibility());
    }

    @Test
    public void softMinimumVersionAboveTheAppsOffersTheUpdate() throws Exception {
        // A soft minimum above the app's version still lets the user go on.
        server.server.setSetting("Application.UpdateSoftMinVersionAndroid", "99");
        Activity alert = Screens.open(Screens.waitForNext(startApp()));
        assertTrue(Screens.show(alert).contains("A new version is available."));
        assertEquals(View.VISIBLE, alert.findViewById(R.id.btnNotNow).getVisibility());
    }

    @Test
    public void failedSettingsShowTheErrorAndClose() throws Exception {
        // The settings call fails; with no settings the app cannot go on.
        server.server.failSettings(true);
        Activity splash = startApp();
        ServerRule.waitUntil(splash::isFinishing);
        assertEquals(splash.getString(R.string.strauss_config_not_load_error), ShadowToast.getTextOfLatestToast());
    }
}
