package co.il.cybevel.group.consumers.offers;

import static co.il.cybevel.group.consumers.offers.Offers.PHONE;
import static co.il.cybevel.group.consumers.offers.Offers.next;
import static co.il.cybevel.group.consumers.offers.Offers.shows;
import static co.il.cybevel.group.consumers.offers.Offers.started;
import static co.il.cybevel.group.consumers.offers.Offers.tap;
import static co.il.cybevel.group.consumers.offers.Offers.texts;
import static co.il.cybevel.group.consumers.offers.Offers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.news.NewsActivity;
import co.il.cybevel.group.consumers.news.NewsItemActivity;
import co.il.cybevel.group.consumers.promotion.PromotionItemActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** News (the list from the home box's link, an item, a video item) and promotion items (link or video). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * A new ServerRule is made for each test.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        server.login(PHONE);
        main = Offers.main(R.id.navigation_home);
    }

    /**
     * Consumes the next intent the screen started; it must be a VIEW intent with exactly this URL.
     */
    private static void assertOpensOutside(Activity from, String url) {
        Intent intent = started(from);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void newsListOpensAnItemAndAVideoItemPlaysItsVideo() {
        Offers.link(main, "co.il.cybevel.group.consumers://whatsnewlobby");
        Activity news = next(main, NewsActivity.class);
        // Both items must show before either is tapped.
        waitFor(() -> texts(news).containsAll(List.of("New: scan PDF receipts", "How to earn more points")));

        tap(news, "New: scan PDF receipts");
        Activity item = next(news, NewsItemActivity.class);
        waitFor(() -> shows(item, "You can now share a PDF receipt from your mail straight into the app."));
        assertTrue(shows(item, "Online orders count too"));
        assertTrue(shows(item, "Scan now ›"));

        // The tap goes back to the list screen, which is still alive; a video item opens outside
        // the app, not in the item screen.
        tap(news, "How to earn more points");
        assertOpensOutside(news, "https://www.youtube.com/watch?v=tips123");
    }

    @Test
    public void newsItemFromItsLinkIsFetchedAndItsImagePlaysTheVideo() {
        Offers.link(main, "co.il.cybevel.group.consumers://whatsnew?id=2");
        Activity item = next(main, NewsItemActivity.class);
        waitFor(() -> shows(item, "Three tips for getting the most out of every receipt."));
        // A video item shows the play icon, and its image opens the video.
        assertEquals(View.VISIBLE, item.findViewById(R.id.play_icon).getVisibility());
        item.findViewById(R.id.news_item_image).performClick();
        assertOpensOutside(item, "https://www.youtube.com/watch?v=tips123");
    }

    @Test
    public void promotionWithALinkOpensItAndOneWithAVideoPlaysIt() {
        Offers.link(main, "co.il.cybevel.group.consumers://promotion?id=1");
        Activity promotion = next(main, PromotionItemActivity.class);
        waitFor(() -> shows(promotion, "Buy any two salads and get a third one free at participating stores."));
        // A promotion with a link has no play icon; its button opens the link.
        assertEquals(View.GONE, promotion.findViewById(R.id.play_icon).getVisibility());
        tap(promotion, "More details ›");
        assertOpensOutside(promotion, "https://example.com/salads");

        Offers.link(main, "co.il.cybevel.group.consumers://promotion?id=2");
        Activity video = next(main, PromotionItemActivity.class);
        waitFor(() -> shows(video, "Special prices on coffee during the whole week."));
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_icon).getVisibility());
        // A video promotion hides the link button, and its image plays the video.
        assertFalse(video.findViewById(R.id.news_item_button).isShown());
        video.findViewById(R.id.news_item_image).performClick();
        assertOpensOutside(video, "https://www.youtube.com/watch?v=coffeeWeek");
    }

    @Test
    public void unknownPromotionShowsTheServersError() {
        Offers.link(main, "co.il.cybevel.group.consumers://promotion?id=99");
        Activity promotion = next(main, PromotionItemActivity.class);
        // The server's error text is shown as a toast.
        waitFor(() -> "No such promotion".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows(promotion, "Summer salads"));
    }
}
