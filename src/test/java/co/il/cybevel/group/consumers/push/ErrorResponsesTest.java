package co.il.cybevel.group.consumers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.MaintenanceActivity;
import co.il.cybevel.group.consumers.activities.common.SplashScreen;
import co.il.cybevel.group.consumers.activities.wizard.TutorialRedesignActivity;
import co.il.cybevel.group.consumers.api.HttpHelper;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** ErrorResponseHandler: what any request answered 401, 503 or 500, or not answered in time, leads to. */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponsesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static final String PHONE = "0501234567";

    private static Activity openMain() {
        return PushApp.open(MainActivity.class, new Intent(PushApp.app(), MainActivity.class));
    }

    @Test
    public void aRefusedSessionLogsTheUserOut() throws Exception {
        PushApp.settle();
        UserInfo user = server.login(PHONE);
        new SessionStore(PushApp.app()).saveLogin("a-token-the-server-no-longer-knows", user);
        Activity main = openMain();

        PushApp.waitForStart(TutorialRedesignActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(new SessionStore(PushApp.app()).isLoggedIn());
        assertTrue(ShadowToast.showedToast(PushApp.app().getString(R.string.strauss_server_login_required)));
    }

    /** The messages of the no-network warnings the screen shows. */
    private static List<String> warnings(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if ("networkWarning".equals(f.getTag())) {
                out.add(((TextView) ((DialogFragment) f).getDialog().findViewById(android.R.id.message)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void theNoNetworkWarningKeepsItsMessageWhenTheScreenIsRecreated() throws Exception {
        PushApp.settle();
        server.login(PHONE);
        shadowOf((ConnectivityManager) PushApp.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String warning = PushApp.app().getString(R.string.strauss_network_off_error);
        assertTrue(warnings(main.get()).contains(warning));
        main.recreate(); // the device turned
        List<String> shown = warnings(main.get());
        assertFalse(shown.isEmpty());
        for (String message : shown) {
            assertEquals(warning, message);
        }
    }

    @Test
    public void maintenanceOpensTheMaintenanceScreen() throws Exception {
        PushApp.settle();
        server.server.setMaintenance(true);
        PushApp.open(SplashScreen.class, new Intent(PushApp.app(), SplashScreen.class));
        Intent maintenance = PushApp.waitForStart(MaintenanceActivity.class);
        assertTrue(PushApp.open(MaintenanceActivity.class, maintenance).findViewById(R.id.maintenance_title).isShown());
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        PushApp.settle();
        server.login(PHONE);
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            System.setProperty("consumers.api.base", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/");
            openMain();
            String message = PushApp.app().getString(R.string.strauss_server_error);
            ServerRule.waitUntil(() -> ShadowToast.showedToast(message));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aServerThatDoesNotAnswerInTimeShowsTheTimeoutMessage() throws Exception {
        PushApp.settle();
        server.login(PHONE);
        AsyncHttpClient client = ReflectionHelpers.callStaticMethod(HttpHelper.class, "getSyncClient");
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        Socket held = silent.accept(); // takes the request and never answers
                    }
                } catch (Exception closed) {
                }
            });
            accept.setDaemon(true);
            accept.start();
            client.setTimeout(1000); // the app waits 60 s
            System.setProperty("consumers.api.base", "http://127.0.0.1:" + silent.getLocalPort() + "/api/");
            openMain();
            String message = PushApp.app().getString(R.string.strauss_network_timeout_error);
            ServerRule.waitUntil(() -> ShadowToast.showedToast(message));
        } finally {
            client.setTimeout(60000);
        }
    }
}
