package co.il.cybevel.group.consumers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server replacement on a free 127.0.0.1 port for one test and points the app's API base
 * (the consumers.api.base setting that HttpHelper reads) at it.
 */
public final class ServerRule extends ExternalResource {
    public final StubServer server = new StubServer();

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the stub take any free port, so tests never clash over one; start returns
        // the base address that the app then reads.
        System.setProperty("consumers.api.base", server.start(0));
        // A new default EventBus: screens of earlier tests are never stopped and stay subscribed to the
        // process-wide bus, and would answer this test's events with their own stale sessions.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The field is static, so the target object is null; the next EventBus.getDefault() builds
        // a fresh bus with no subscribers.
        bus.set(null, null);
        // The app's start-up cleanup (CustomApplication runs CleanupTask, which deletes the .jpg scans
        // once a user is logged in) ends before the test logs in and writes scans, as on a device.
        java.util.concurrent.FutureTask<Void> started = new java.util.concurrent.FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this empty task ends only
        // after every task queued before it, the cleanup included.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(started);
        // A cleanup that never ends fails the test here after 60 s instead of hanging it.
        started.get(60, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared so that nothing after this test reaches the stopped server through a stale base.
        System.clearProperty("consumers.api.base");
    }

    /** Leaves the app logged in as a user the server knows, as a finished login leaves it. */
    public UserInfo login(String phone) throws Exception {
        String token = server.issueToken(phone);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "users/getUserInfo").openConnection();
        connection.setRequestProperty("AccessToken", token);
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The server answers in an envelope; the user itself is under "body".
            UserInfo user = new Gson().fromJson(JsonParser.parseReader(reader).getAsJsonObject().get("body"), UserInfo.class);
            new SessionStore(RuntimeEnvironment.getApplication()).saveLogin(token, user);
            return user;
        }
    }

    /** One API call as another device would make it, by the user with this phone (or none); the envelope. */
    public JsonObject call(String phone, String path, String json) throws Exception {
        return call(server, phone == null ? null : server.issueToken(phone), path, json);
    }

    /** One API call as another device would make it: GET, or POST with a JSON body; the envelope. */
    public static JsonObject call(StubServer server, String token, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (token != null) {
            c.setRequestProperty("AccessToken", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on a 4xx or 5xx status, and the error
        // envelope is read from the error stream instead.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(reader);
            // An answer that is not a JSON object gives an empty object, so callers only ever look
            // up fields.
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on it), for at most 60 s: a
     * slow or busy machine may take many times the second a screen takes here.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs what is queued on the main looper, where the answers are delivered; the 10
            // ms sleep leaves time for background threads to queue more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
