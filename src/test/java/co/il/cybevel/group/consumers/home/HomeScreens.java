package co.il.cybevel.group.consumers.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.ServerRule;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.Predicate;

/** Opens the main screen as the splash does and tells what a screen shows. */
final class HomeScreens {
    private HomeScreens() {
    }

    /** Main as the splash starts it for a logged-in user, resumed. */
    static ActivityController<MainActivity> main(Intent intent) {
        // setup drives the activity through create, start and resume; a null intent opens it as
        // the launcher would.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Waits for the activity to start the next screen and returns its intent. */
    static Intent next(Activity from) {
        // An array holds the intent because the lambda cannot assign a local, and
        // getNextStartedActivity consumes it, so it must be kept when first seen.
        Intent[] next = new Intent[1];
        ServerRule.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static String target(Intent intent) {
        // Keeps the full class name, unlike HomeFeedTest.target.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static List<String> texts(View view) {
        return co.il.cybevel.group.consumers.Screens.texts(view);
    }


    /** The first visible view under root that passes the test, depth first. */
    static View find(View root, Predicate<View> test) {
        // Hidden views and their whole subtree are skipped, so a view under an invisible parent is
        // never returned.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The root is tested before its children, so a matching container wins over a matching
        // child.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text view showing exactly this text. */
    static View withText(View root, String text) {
        // contentEquals also matches styled text; the match is exact, with no trimming.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Registers a new member through the SMS code, as the registration wizard does; their token. */
    static String register(StubServer server, String first, String phone, boolean newsletter) throws Exception {
        // Asking for a code first lets the server hold one for lastCode to read.
        ServerRule.call(server, null, "authentication/generateVerificationCode?mobilePhone=" + phone, null);
        JsonObject verified = ServerRule.call(server, null, "authentication/verifyUser",
                "{\"mobilePhone\":\"" + phone + "\",\"verificationCode\":\"" + server.lastCode(phone) + "\"}");
        String verification = verified.getAsJsonObject("body").get("verificationToken").getAsString();
        ServerRule.call(server, null, "authentication/register", "{\"firstName\":\"" + first + "\",\"lastName\":\"Levi\",\"mobilePhone\":\""
                + phone + "\",\"email\":\"" + first + "@example.com\",\"agreeNewsletter\":" + newsletter
                + ",\"verificationToken\":\"" + verification + "\"}");
        // The token comes from issueToken, not from the register response.
        return server.issueToken(phone);
    }

    /** Uploads and adds a receipt with these barcodes, as the upload screen does. */
    static void addReceipt(StubServer server, String token, String barcodes) throws Exception {
        JsonObject urls = ServerRule.call(server, token, "receipts/getPresignUploadUrls",
                "{\"filesNames\":[\"r1.jpg\"],\"ocrFileName\":\"ocr_r1.tif\"}").getAsJsonObject("body");
        String put = urls.getAsJsonArray("filesPreSignUrls").get(0).getAsJsonObject().get("preSignUrl").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(put).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("PUT");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[] {1, 2, 3});
        }
        // Reading the response code is what sends the PUT and its three bytes.
        c.getResponseCode();
        // The barcodes reach the server as the validBarcodes metadata entry.
        ServerRule.call(server, token, "receipts/add", "{\"filesNames\":[\"r1.jpg\"],\"ocrFileName\":\"ocr_r1.tif\",\"filesBaseName\":\"r1\","
                + "\"metaData\":[{\"key\":\"validBarcodes\",\"value\":\"" + barcodes + "\"}]}");
    }

    /** Marks all the user's messages read, as tapping through their popups would. */
    static void readAll(StubServer server, String phone) throws Exception {
        String token = server.issueToken(phone);
        for (JsonElement m : ServerRule.call(server, token, "messages/get", "{}").getAsJsonArray("body")) {
            ServerRule.call(server, token, "messages/markAsRead?messageId=" + m.getAsJsonObject().get("id").getAsInt(), null);
        }
    }

    /** Closes the screen as leaving it does. */
    static void close(ActivityController<?> controller) {
        // A controller already destroyed, for example by the test, is left alone.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }
}
