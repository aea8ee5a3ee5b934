package co.il.cybevel.group.consumers.gifts;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

/** What a gift screen shows, and taps on it as a user makes them. */
final class GiftsScreens {
    private GiftsScreens() {
    }

    static List<String> texts(View view) {
        return co.il.cybevel.group.consumers.Screens.texts(view);
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text and returns the view that shows it. */
    static TextView waitForText(View root, String text) {
        // An array is used so the lambda can store the view it finds.
        TextView[] found = new TextView[1];
        try {
            // Settles on every poll so that loading and posted work can run. On timeout it
            // rethrows with every text the screen showed.
            ServerRule.waitUntil(() -> (found[0] = find(settle(root), text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no '" + text + "' in " + texts(root));
        }
        return found[0];
    }

    /** Taps the nearest clickable view around the shown text. */
    static void tap(View root, String text) {
        View v = waitForText(root, text);
        // Walks up from the label to the first ancestor that has a click listener, such as a row
        // around its title.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The fragment shown in the redeem screen's content frame, once it is the given type. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T step(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        // The fragment's view is created after the transaction, so the wait is for the view as
        // well as the type.
        ServerRule.waitUntil(() -> type.isInstance(found[0] = settle(activity).getSupportFragmentManager().findFragmentById(R.id.content_frame))
                && ((Fragment) found[0]).getView() != null);
        return (T) found[0];
    }

    /** Lets 50 ms pass on the main looper, as they pass for a user: frames, transitions and delayed posts run. */
    static <T> T settle(T shown) {
        // Each call advances the clock by 50 ms, so every poll of waitUntil lets time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return shown;
    }

    static TextView find(View view, String text) {
        // A hidden view and everything under it are skipped, so only text a user can see is
        // matched.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact after trimming, so a label that contains the text as part of a longer
        // string does not match.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
