package co.il.cybevel.group.consumers.offers;

import static co.il.cybevel.group.consumers.offers.Offers.PHONE;
import static co.il.cybevel.group.consumers.offers.Offers.next;
import static co.il.cybevel.group.consumers.offers.Offers.shows;
import static co.il.cybevel.group.consumers.offers.Offers.started;
import static co.il.cybevel.group.consumers.offers.Offers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.survey.SurveyActivity;
import co.il.cybevel.group.consumers.survey.SurveyFinishActivity;
import co.il.cybevel.group.consumers.survey.SurveyWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A survey from its link: the intro from the server, the survey page, the finish screen with its reward. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // Log in before the main screen opens so it loads as this user.
        server.login(PHONE);
        main = Offers.main(R.id.navigation_home);
    }

    /** Opens the survey's intro and starts it; returns the survey page. */
    private SurveyWebViewActivity start(int surveyId, String title) {
        Offers.link(main, "co.il.cybevel.group.consumers://survey?id=" + surveyId);
        Activity intro = next(main, SurveyActivity.class);
        // The intro's title comes from the server; wait for it before tapping start.
        waitFor(() -> shows(intro, title));
        intro.findViewById(R.id.to_survey_button).performClick();
        SurveyWebViewActivity page = next(intro, SurveyWebViewActivity.class);
        // The intro closes once the survey page opens, so going back from the page does not return
        // to it.
        assertTrue(intro.isFinishing());
        return page;
    }

    /** The survey page, when done, calls the app's interface as the served page's Finish button does. */
    private static SurveyFinishActivity finish(SurveyWebViewActivity page) throws Exception {
        WebView web = page.findViewById(R.id.survey_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // Check that the served page really wires its Finish button to surveyApp.endSurvey, so
        // calling the bridge below stands for that click.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("onclick=\"surveyApp.endSurvey()\""));
        }
        ((SurveyWebViewActivity.SurveyPageBridge) shadowOf(web).getJavascriptInterface("surveyApp")).endSurvey();
        return next(page, SurveyFinishActivity.class);
    }

    /** The finish screen fills in once its window has focus. */
    private static SurveyFinishActivity focused(SurveyFinishActivity finish) {
        // The test gives the window no focus on its own; without this call the finish screen stays
        // empty.
        finish.onWindowFocusChanged(true);
        return finish;
    }

    @Test
    public void surveyIsAnsweredOnItsPageAndFinishesWithItsPointsAndEndLink() throws Exception {
        SurveyWebViewActivity page = start(1, "Tell us about your breakfast");
        assertTrue(shows(page, "Tell us about your breakfast"));
        SurveyFinishActivity finish = focused(finish(page));
        assertTrue(page.isFinishing());
        assertTrue(shows(finish, "Thanks for answering!"));
        assertTrue(shows(finish, "Points were added to your family."));
        assertTrue(shows(finish, "You earned 25 points"));
        // 250 to start plus the survey's 25 gives 275.
        assertEquals(275, server.server.familyPoints(PHONE));

        finish.findViewById(R.id.back_to_homepage_button).performClick();
        assertEquals(MainActivity.class.getName(), started(finish).getComponent().getClassName());
    }

    @Test
    public void linkRewardSurveyOffersItsLinkInsteadOfPoints() throws Exception {
        SurveyFinishActivity finish = focused(finish(start(2, "Which snack is next?")));
        assertTrue(shows(finish, "Your vote counts!"));
        assertEquals(View.GONE, finish.findViewById(R.id.reward_points).getVisibility());
        assertTrue(shows(finish, "See the results"));
        // A link reward adds no points, so the family stays at its starting 250.
        assertEquals(250, server.server.familyPoints(PHONE));
        finish.findViewById(R.id.benefit_button).performClick();
        Intent link = started(finish);
        assertEquals("https://example.com/vote-results", link.getDataString());
    }

    @Test
    public void answeredSurveyCannotBeStartedAgain() throws Exception {
        finish(start(1, "Tell us about your breakfast"));
        Offers.link(main, "co.il.cybevel.group.consumers://survey?id=1");
        Activity intro = next(main, SurveyActivity.class);
        waitFor(() -> shows(intro, "Tell us about your breakfast"));
        intro.findViewById(R.id.to_survey_button).performClick();
        waitFor(() -> "You already answered this survey".equals(ShadowToast.getTextOfLatestToast()));
        // The second start is refused with a toast and opens no survey page.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        // Still 275: the refused second answer earns nothing.
        assertEquals(275, server.server.familyPoints(PHONE));
    }
}
