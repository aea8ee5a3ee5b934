package co.il.cybevel.group.consumers.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.fragments.common.BaseListFragment;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Balance (the points movements) and My shares (the friends who joined with the user's code), both paged. */
@RunWith(RobolectricTestRunner.class)
public class BalanceAndSharesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** 21 friends join with Noa's code: 21 joined friends, and 21 movements of 50 points on her family's balance. */
    @Before
    public void setUp() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // %02d pads the index, so i=1 gives 0529990001 and i=21 gives 0529990021.
            Personal.joinWithCode(server.server, String.format("05299900%02d", i), "Friend" + i, "NOA100");
        }
        // Log in only after the joins, so the screens load the 21 joins.
        server.login("0501234567");
    }

    private Activity openRow(String label) throws Exception {
        return Personal.open(Personal.clickRow(Personal.profileTab(), label));
    }

    private static ListView list(Activity screen) {
        BaseListFragment fragment = (BaseListFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return fragment.getListView();
    }

    /** The texts of every row the list holds (not only the rows on screen). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Before the list has an adapter, the result is empty rather than an error.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView builds every row fresh, so rows off screen are read too.
            out.add(String.join(" | ", Personal.texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row does not lay the list out in the test; measure and layout make it
        // reach the end, which the test expects to load the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 200);
    }

    @Test
    public void balanceShowsTheMovementsNewestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        Activity balance = openRow("My points");
        ListView list = list(balance);
        // Two header rows and the first 20 movements: 22 rows.
        ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
        List<String> first = rows(list);
        assertTrue(first.get(0), first.get(0).contains("Cohen Noa"));
        assertTrue(first.get(1), first.get(1).contains("1,300"));
        assertTrue(first.get(2), first.get(2).startsWith("Friend21 joined with your code"));
        assertTrue(first.get(2), first.get(2).contains("+ | 50"));

        scrollToEnd(list);
        // The second page brings only the one remaining movement: 22 + 1 = 23.
        ServerRule.waitUntil(() -> list.getAdapter().getCount() == 23);
        List<String> all = rows(list);
        // Newest first, so the first friend to join is last, at row 22.
        assertTrue(all.get(22), all.get(22).startsWith("Friend1 joined with your code"));
    }

    @Test
    public void sharesListTheJoinedFriendsPageByPageAndShareTheInviteText() throws Exception {
        Activity shares = openRow("My shares");
        ListView list = list(shares);
        // header, the first 15 friends, a footer
        ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17);
        List<String> first = rows(list);
        assertTrue(first.get(0), first.get(0).contains("Every friend who joins with your code earns you 50 points."));
        assertTrue(first.get(1), first.get(1).contains("Friend1 Levi"));
        assertTrue(first.get(15), first.get(15).contains("Friend15 Levi"));

        scrollToEnd(list);
        // The second page brings friends 16 to 21, which sit at rows 17 to 22.
        ServerRule.waitUntil(() -> list.getAdapter().getCount() == 24);
        // The load-more spinner is hidden once the last page is in.
        assertEquals(android.view.View.GONE, shares.findViewById(R.id.loadMoreProgressContainer).getVisibility());
        List<String> all = rows(list);
        assertTrue(all.get(17), all.get(17).contains("Friend16 Levi"));
        assertTrue(all.get(22), all.get(22).contains("Friend21 Levi"));

        shares.findViewById(R.id.sendButton).performClick();
        // Sharing goes through the system chooser; the actual send intent is inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(shares).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join the club with my code NOA100 and get points on your first receipt!", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
