package co.il.cybevel.group.consumers.offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.deeplinks.DeepLinkLauncher;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app for the offers tests: screens, taps, texts, and time on the main looper. */
final class Offers {
    /**
     * The user that every offers test logs in with.
     */
    static final String PHONE = "0501234567";

    private Offers() {
    }

    /** Runs the main looper, moving its clock on, until the condition holds (answers arrive on it). */
    static void waitFor(BooleanSupplier condition) {
        // The limit is 60 s of wall time, not looper time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper on 50 ms, then sleeps 5 ms so that work off the main
            // thread can post its answers.
            pass(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the main looper. */
    static void pass(long millis) {
        // Runs every main-looper task due within this time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Main with the logged-in user, on the given bottom tab. */
    static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).setSelectedItemId(tab);
        // Lets the tab switch settle.
        pass(100);
        return main;
    }

    /** Follows an app link from the screen, as a home box or a push would. */
    static void link(Activity from, String link) {
        DeepLinkLauncher.Companion.launch(from, link);
    }

    /** Waits for the screen to start the next one, checks its type and starts it as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** As next, with the controller that ends the screen as Android does once it has finished. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = started(from);
        // A different screen fails here by class name, not later by a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so its data and extras reach the screen; setup()
        // runs it through resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next intent the screen started. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so two calls never see the same
        // one.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Fragment fragment) {
        // A fragment without a view gives no texts, so a wait keeps polling instead of throwing.
        return fragment.getView() == null ? new ArrayList<>() : texts(fragment.getView());
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed, and blank ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the visible text, or the nearest view around it that takes taps, as a finger would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the first view with a click listener; if there is none, the top view gets the
        // click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives what the tap posted 50 ms to run.
        pass(50);
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact after trimming, and the first one in layout order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the text shows anywhere on the screen. */
    static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }
}
