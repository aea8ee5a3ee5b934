package co.il.cybevel.group.consumers.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.core.ServerConfigStore;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The personal area as the app reaches it: Main's profile tab, its rows, and the screens they start. */
final class Personal {
    /**
     * Static helpers only.
     */
    private Personal() {
    }

    /** Main, as the start leaves a logged-in user, switched to the profile tab. */
    static MainActivity profileTab() {
        // setup() runs create, start and resume, so the first screen's settings fetch begins here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu reads its links from the server's settings, which the app fetches as its first screen
        // resumes: they are in before the tab opens, as the splash screen leaves them on a device.
        ServerRule.waitUntil(() -> ServerConfigStore.loadEntries(main) != null);
        // Selecting the tab builds the profile screen asynchronously; listContainer appears only
        // once it is in.
        main.<BottomNavigationView>findViewById(R.id.bottom_nav_view).setSelectedItemId(R.id.navigation_profile);
        ServerRule.waitUntil(() -> main.findViewById(R.id.listContainer) != null);
        return main;
    }

    /** Clicks the menu row with this label and returns the intent it starts. */
    static Intent clickRow(Activity main, String label) {
        ViewGroup rows = main.findViewById(R.id.listContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // An exact label match, unlike rowWith's prefix; only the first matching row is
            // clicked.
            if (texts(rows.getChildAt(i)).contains(label)) {
                rows.getChildAt(i).performClick();
                // Null when the row starts no screen, e.g. when it shows a dialog instead.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + label + " in " + texts(rows));
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; the caller's T must match that class or the
        // unchecked cast fails at use.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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

    private static void collect(View view, List<String> out) {
        // Invisible and gone subtrees are skipped, so collapsed answers and hidden rows never
        // appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest trimmed, so padding in layouts does not affect
            // matches.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper for a moment of screen time, so layout passes and their callbacks run. */
    static void settle() {
        // 100 ms of looper time is enough for the queued layout and posted callbacks, while
        // leaving longer timers such as the video's pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list of the popup menu on screen (the last window the app added). */
    static ListView popupList() {
        settle();
        try {
            // WindowManagerGlobal and its mViews are hidden platform internals, reached by
            // reflection; the last root added is taken to be the popup.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            List<?> views = (List<?>) field.get(global);
            // Depth-first, so the first ListView in that window is returned.
            ListView found = find((View) views.get(views.size() - 1), ListView.class);
            if (found == null) {
                throw new AssertionError("no popup list");
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pre-order depth-first: the view itself is checked before its children; null when nothing
     * matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One call to the server as another client would make it; returns the envelope. */
    static JsonObject call(StubServer server, String path, String token, String json) throws Exception {
        // The base address ends with "/", so paths are given without a leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (token != null) {
            c.setRequestProperty("AccessToken", token);
        }
        if (json != null) {
            // With a body the request goes out as a POST; without one it is a GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an error status here, so a failed call ends the test instead
        // of returning an envelope.
        try (InputStreamReader reader = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A new member joins with the inviter's share code, as the registration wizard does it; returns their token. */
    static String joinWithCode(StubServer server, String phone, String firstName, String code) throws Exception {
        // The steps run in the wizard's order: each needs a value from the one before.
        call(server, "authentication/generateVerificationCode?mobilePhone=" + phone, null, null);
        JsonObject verified = call(server, "authentication/verifyUser", null,
                "{\"mobilePhone\":\"" + phone + "\",\"verificationCode\":\"" + server.lastCode(phone) + "\"}").getAsJsonObject("body");
        JsonObject registered = call(server, "authentication/register", null, "{\"mobilePhone\":\"" + phone
                + "\",\"verificationToken\":\"" + verified.get("verificationToken").getAsString() + "\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"Levi\",\"email\":\"" + phone + "@example.com\"}");
        String token = registered.getAsJsonObject("custom").get("accessToken").getAsString();
        // A null code joins without an inviter.
        if (code != null) {
            call(server, "coupons/validateAndApplyRegistrationCoupon", token, "{\"code\":\"" + code + "\"}");
        }
        return token;
    }
}
