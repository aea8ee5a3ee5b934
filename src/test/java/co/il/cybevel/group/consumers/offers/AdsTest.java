package co.il.cybevel.group.consumers.offers;

import static co.il.cybevel.group.consumers.offers.Offers.PHONE;
import static co.il.cybevel.group.consumers.offers.Offers.next;
import static co.il.cybevel.group.consumers.offers.Offers.pass;
import static co.il.cybevel.group.consumers.offers.Offers.shows;
import static co.il.cybevel.group.consumers.offers.Offers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.ads.QuestionnaireActivity;
import co.il.cybevel.group.consumers.ads.QuestionnaireFinishActivity;
import co.il.cybevel.group.consumers.ads.YoutubeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The ad questionnaire from its link: the ad and its video, each question answered on the server, the
 * finish screen; an ad with only a video reports the seconds watched.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own ServerRule.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // Login comes before Main is built, because Main starts with whatever user is logged in.
        server.login(PHONE);
        main = Offers.main(R.id.navigation_home);
    }

    /** Taps the answer's button on the shown question. */
    private static void answer(Activity questionnaire, String text) {
        ViewGroup answers = questionnaire.findViewById(R.id.answers_button_container);
        for (int i = 0; i < answers.getChildCount(); i++) {
            Button button = answers.getChildAt(i).findViewById(R.id.answer_button);
            if (button.getText().toString().equals(text)) {
                button.performClick();
                return;
            }
        }
        // Failing here beats tapping nothing, which would only surface as a 60 s timeout in a
        // later waitFor.
        throw new AssertionError("no answer " + text);
    }

    /** Whether the tapped answer shows as the right one (green). */
    private static boolean shownRight(Activity questionnaire, String text) {
        ViewGroup answers = questionnaire.findViewById(R.id.answers_button_container);
        for (int i = 0; i < answers.getChildCount(); i++) {
            View item = answers.getChildAt(i);
            if (((Button) item.findViewById(R.id.answer_button)).getText().toString().equals(text)) {
                // The colour is read from the row's second button, not from the tapped one.
                return ((Button) item.findViewById(R.id.answer_button_2)).getCurrentTextColor()
                        == questionnaire.getColor(R.color.ads_answer_right_green_text);
            }
        }
        // If no row has that text, the answer does not count as shown right.
        return false;
    }

    /** Waits, without moving the video's clock, until the video screen has its ad (its watch time is reported on it). */
    private static void waitForTheAd(YoutubeActivity video) {
        // Offers.waitFor would advance the main looper by 50 ms each round, and that time would
        // count as watched.
        ServerRule.waitUntil(() -> {
            try {
                // The field is found by name, so renaming advertisingDto fails here at run time,
                // not at compile time.
                java.lang.reflect.Field ad = YoutubeActivity.class.getDeclaredField("advertisingDto");
                ad.setAccessible(true);
                return ad.get(video) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void questionnaireAfterTheVideoAnswersEachQuestionAndFinishesWithItsSummary() {
        Offers.link(main, "co.il.cybevel.group.consumers://advertising?id=1");
        // The controller is kept because this test pauses and resumes the questionnaire itself.
        ActivityController<QuestionnaireActivity> screen = Offers.nextController(main, QuestionnaireActivity.class);
        Activity questionnaire = screen.get();
        waitFor(() -> shows(questionnaire, "Watch and win"));

        // the video plays to its end, then the first question comes
        waitFor(() -> shows(questionnaire, "Where does coffee grow?"));
        answer(questionnaire, "On trees");
        // the user leaves the app while the right answer shows, and comes back to the next question
        ServerRule.waitUntil(() -> shownRight(questionnaire, "On trees"));
        screen.pause().stop();
        // 2.5 s pass with the screen stopped; after the resume the next question must still
        // arrive.
        pass(2500);
        screen.start().resume();
        waitFor(() -> shows(questionnaire, "How long does Turkish coffee boil?"));
        answer(questionnaire, "Seconds");

        // The last answer leads straight to the finish screen.
        QuestionnaireFinishActivity finish = next(questionnaire, QuestionnaireFinishActivity.class);
        // Focus is delivered by hand before the summary texts are read.
        finish.onWindowFocusChanged(true);
        assertTrue(shows(finish, "Well done!"));
        assertTrue(shows(finish, "20 points were added"));
        assertTrue(shows(finish, "To the gifts"));
        // The 250 points held before, plus the 20 shown, make 270.
        assertEquals(270, server.server.familyPoints(PHONE));
    }

    @Test
    public void wrongLastAnswerFinishesWithTheFailureAndATryAgain() {
        Offers.link(main, "co.il.cybevel.group.consumers://advertising?id=1");
        Activity questionnaire = next(main, QuestionnaireActivity.class);
        waitFor(() -> shows(questionnaire, "Where does coffee grow?"));
        answer(questionnaire, "On trees");
        waitFor(() -> shows(questionnaire, "How long does Turkish coffee boil?"));
        // A wrong last answer; no points are added, so the total stays 250.
        answer(questionnaire, "An hour");

        QuestionnaireFinishActivity finish = next(questionnaire, QuestionnaireFinishActivity.class);
        finish.onWindowFocusChanged(true);
        assertTrue(shows(finish, "Not this time"));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.try_again_button).getVisibility());
        assertEquals(250, server.server.familyPoints(PHONE));
    }

    @Test
    public void adVideoReportsItsWatchTimeAndOnlyAFullWatchEarnsItsPoints() {
        // Ad 2 has only a video; its questionnaire screen hands over to the video and finishes.
        Offers.link(main, "co.il.cybevel.group.consumers://advertising?id=2");
        Activity ad = next(main, QuestionnaireActivity.class);
        ActivityController<YoutubeActivity> video = Offers.nextController(ad, YoutubeActivity.class);
        assertTrue(ad.isFinishing());
        // Time passes only after the ad is loaded, so exactly 3000 ms count as watched.
        waitForTheAd(video.get());
        pass(3000);
        video.get().onBackPressed();
        ServerRule.waitUntil(video.get()::isFinishing);
        // The screen is destroyed, and 11 s more pass, so no late report may add points to the
        // 250.
        video.pause().stop().destroy();
        pass(11000);
        assertEquals(250, server.server.familyPoints(PHONE));

        Offers.link(main, "co.il.cybevel.group.consumers://advertising?id=2");
        // The ad is opened again from Main and goes through the questionnaire screen to the video.
        YoutubeActivity full = next(next(main, QuestionnaireActivity.class), YoutubeActivity.class);
        waitForTheAd(full);
        // A full watch: 250 + 10 = 260 points.
        pass(11000);
        waitFor(() -> shows(full, "10 points were added."));
        assertTrue(shows(full, "Thanks for watching"));
        assertEquals(260, server.server.familyPoints(PHONE));
    }
}
