package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.intents.IntentUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.ContactUsActivity;
import co.il.cybevel.group.consumers.activities.common.FaqLobbyActivity;
import co.il.cybevel.group.consumers.activities.common.WebViewActivity;
import co.il.cybevel.group.consumers.activities.common.YoutubeVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The FAQ with its expanding answers, the web pages inside the app and the capture-guide video. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        server.login("0501234567");
    }

    /**
     * Settles first so the list has laid out its rows; only rows already laid out as children are
     * searched, and the first whose text starts with the prefix wins.
     */
    private static View rowWith(ListView list, String text) {
        Personal.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Personal.texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Personal.texts(list));
    }

    @Test
    public void theFaqListsTheServersQuestionsAndATapOpensItsAnswer() throws Exception {
        Intent intent = Personal.clickRow(Personal.profileTab(), "Questions and answers");
        FaqLobbyActivity faq = Personal.open(intent);
        ListView list = faq.findViewById(android.R.id.list);
        // The adapter is set only once the questions arrive from the server, so the test waits for
        // it.
        ServerRule.waitUntil(() -> list.getAdapter() != null);
        Personal.settle();

        List<String> rows = new ArrayList<>();
        // Each row is built from the adapter, so rows outside the laid-out children count too; a
        // row with no visible text is recorded as "-".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = Personal.texts(list.getAdapter().getView(i, null, list));
            rows.add(texts.isEmpty() ? "-" : texts.get(0));
        }
        assertEquals(List.of("-", "1.  Which receipts can I scan?", "-", "2.  How many receipts can I scan?", "-",
                "3.  How do I redeem a gift?", faq.getString(R.string.app_contact_faq)), rows);

        View first = rowWith(list, "1.");
        // The same answer view is kept across the clicks below, so a later GONE proves this row
        // was closed, not rebuilt.
        View answer = first.findViewById(R.id.answerContainer);
        assertEquals(View.GONE, answer.getVisibility());
        first.findViewById(R.id.questionContainer).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Receipts from the supported networks, up to 7 days old.",
                ((TextView) first.findViewById(R.id.answerText)).getText().toString());
        // The content description carries the open state and the question for accessibility:
        // expanded here, collapsed after another row opens.
        assertEquals(faq.getString(R.string.app_contact_expanded, "1.  Which receipts can I scan?"),
                first.findViewById(R.id.questionContainer).getContentDescription().toString());

        // Opening another answer closes the first.
        View second = rowWith(list, "2.");
        second.findViewById(R.id.questionContainer).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.answerContainer).getVisibility());
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(faq.getString(R.string.app_contact_collapsed, "1.  Which receipts can I scan?"),
                first.findViewById(R.id.questionContainer).getContentDescription().toString());

        // An answer with a video opens it; the contact link under the list opens contact us.
        View third = rowWith(list, "3.");
        // The answer is opened before its video image is tapped, as a user would reach it.
        third.findViewById(R.id.questionContainer).performClick();
        third.findViewById(R.id.imgBg).performClick();
        // The video leaves the app as an ACTION_VIEW of the YouTube address, not the in-app
        // player.
        Intent video = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=redeem1", video.getDataString());

        TextView contactLink = rowWith(list, faq.getString(R.string.app_contact_faq)).findViewById(R.id.titleText);
        // The contact link is a single span inside the text; it is invoked directly because a
        // click on the TextView itself does not reach a span.
        ClickableSpan[] spans = ((Spanned) contactLink.getText()).getSpans(0, contactLink.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(contactLink);
        // The span starts its screen through the application, so the application's shadow records
        // it rather than the FAQ activity's.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWebPageLoadsItsAddress() throws Exception {
        // A link the app shows inside itself (deep links to the terms and privacy pages).
        Activity main = Personal.profileTab();
        // The stub's base address ends in "/api/"; pages sit under "/files/pages/", e.g.
        // ".../api/" becomes ".../files/pages/terms.html".
        String terms = server.server.baseUrl().replace("/api/", "/files/pages/terms.html");
        IntentUtils.openInAppWebView(main, terms);
        Activity page = Personal.open(shadowOf(main).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webView1);
        assertEquals(terms, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The terms page of the registration step: its content path under the site's address, with its title.
        WebViewActivity.start(main, "takanon");
        Activity takanon = Personal.open(shadowOf(main).getNextStartedActivity());
        assertEquals("https://cc.consumer-club.example/pages/takanon.html",
                shadowOf((WebView) takanon.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(takanon.getString(R.string.strauss_menu_takanon),
                ((TextView) takanon.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theCaptureGuidePlaysItsVideoAndClosesWhenItEnds() throws Exception {
        Intent intent = Personal.clickRow(Personal.profileTab(), "How to scan a receipt");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.usage_instructions_youtube_video_id),
                intent.getStringExtra("video_id"));
        YoutubeVideoActivity video = Personal.open(intent);
        assertTrue(video.findViewById(R.id.youtube_view).isShown());
        // The guide closes between 9 and 12 seconds in: nine one-second steps must leave it open,
        // three more must finish it; each loop stops early once it is finishing.
        for (int s = 0; s < 9 && !video.isFinishing(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(video.isFinishing());
        for (int s = 0; s < 3 && !video.isFinishing(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(video.isFinishing());
    }
}
