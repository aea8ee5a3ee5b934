package co.il.cybevel.group.consumers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.core.ServerConfigStore;
import co.il.cybevel.group.consumers.entities.busevents.OpenCameraEvent;
import co.il.cybevel.group.consumers.fragments.gifts.redesign.GiftLobbyFragment;
import co.il.cybevel.group.consumers.fragments.menus.PersonalMenuFragment;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;
import co.il.cybevel.group.consumers.fragments.recipe.RecipeFilterFragment;
import co.il.cybevel.group.consumers.homepage.HomePageFragment;
import co.il.cybevel.group.consumers.specialoffers.ui.SpecialOffersFragment;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main screen: its bottom tabs, the camera button, the tab's auto refresh, OpenCameraEvent. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<MainActivity> main;

    @Before
    public void login() throws Exception {
        server.login("0501234567");
    }

    @After
    public void realClock() {
        HomeScreens.close(main);
        // Tests pin Joda's clock; it goes back to system time so the next test starts from real
        // time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** The fragment the container shows. */
    private Fragment shown() {
        // Tab switches are fragment commits; they run first so the query sees the current state.
        main.get().getSupportFragmentManager().executePendingTransactions();
        Fragment shown = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Tabs are hidden rather than removed, so exactly one fragment in the container may be
            // visible.
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                assertNull("one tab shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private Fragment scanSheet() {
        main.get().getSupportFragmentManager().executePendingTransactions();
        return main.get().getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG);
    }

    @Test
    public void eachTabShowsItsScreen() {
        main = HomeScreens.main(null);
        assertEquals(HomePageFragment.class, shown().getClass());
        Object[][] tabs = {
                {R.id.navigation_gifts, GiftLobbyFragment.class},
                {R.id.navigation_recipes, RecipeFilterFragment.class},
                {R.id.navigation_special_offers, SpecialOffersFragment.class},
                {R.id.navigation_profile, PersonalMenuFragment.class},
                {R.id.navigation_home, HomePageFragment.class},
        };
        // Home comes last so the loop also proves the way back to it.
        for (Object[] tab : tabs) {
            main.get().findViewById((Integer) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[1], shown().getClass());
        }
        main.get().findViewById(R.id.navigation_gifts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back from another tab returns to home instead of leaving.
        main.get().onBackPressed();
        assertEquals(HomePageFragment.class, shown().getClass());

        // a rotation keeps the chosen tab
        main.get().findViewById(R.id.navigation_recipes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate stands for a rotation; the restored screen must keep the recipes tab.
        main.recreate();
        assertEquals(RecipeFilterFragment.class, shown().getClass());
    }

    @Test
    public void cameraButtonOpensTheScanChooser() {
        main = HomeScreens.main(null);
        assertNull(scanSheet());
        main.get().findViewById(R.id.imageButton).performClick();
        assertNotNull(scanSheet());
    }

    @Test
    public void openCameraEventOpensTheScanChooserHalfASecondLater() {
        main = HomeScreens.main(null);
        EventBus.getDefault().postSticky(new OpenCameraEvent());
        // At 400 ms no sheet yet; it appears by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(scanSheet());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(scanSheet());
        // The sticky event is removed once handled, so it does not open the sheet again on a later
        // start.
        assertNull(EventBus.getDefault().getStickyEvent(OpenCameraEvent.class));
    }

    @Test
    public void tabIsRebuiltOnceTheServersRefreshMinutesHavePassed() {
        server.server.setSetting("AndroidScreenAutoRefreshInMinutes", "2");
        // Time moves only through Joda's pinned clock.
        long start = System.currentTimeMillis();
        DateTimeUtils.setCurrentMillisFixed(start);
        main = HomeScreens.main(null);
        // Without the fetched setting the default of 20 minutes would apply.
        ServerRule.waitUntil(() -> ServerConfigStore.fromActivity(main.get()).getIntOrDefault("AndroidScreenAutoRefreshInMinutes", 20) == 2);
        Fragment home = shown();

        // At 119 s, one second short of 2 minutes, a resume keeps the same fragment.
        DateTimeUtils.setCurrentMillisFixed(start + Duration.ofSeconds(119).toMillis());
        main.pause().resume();
        assertSame(home, shown());

        // At exactly 120 s the tab is rebuilt as a new fragment of the same class.
        DateTimeUtils.setCurrentMillisFixed(start + Duration.ofMinutes(2).toMillis());
        main.pause().resume();
        assertNotSame(home, shown());
        assertEquals(HomePageFragment.class, shown().getClass());

        // The next rebuild counts from the previous one: two more minutes, at minute 4, and it
        // keeps the recipes tab.
        main.get().findViewById(R.id.navigation_recipes).performClick();
        Fragment recipes = shown();
        DateTimeUtils.setCurrentMillisFixed(start + Duration.ofMinutes(4).toMillis());
        main.pause().resume();
        assertNotSame(recipes, shown());
        assertEquals(RecipeFilterFragment.class, shown().getClass());
    }
}
