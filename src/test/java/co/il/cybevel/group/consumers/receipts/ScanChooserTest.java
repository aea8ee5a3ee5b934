package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptCamera2ScreenActivity;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The scan chooser, opened by Main's camera button: the server's weekly quota and the three entries. */
@RunWith(RobolectricTestRunner.class)
public class ScanChooserTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** Sets the server's weekly scan quota (its server.json maxScansPerWeek). */
    static void setWeeklyQuota(StubServer stub, int max) throws Exception {
        // Reaches into StubServer's private fields "state" and then "server"; renaming either
        // field makes this throw NoSuchFieldException.
        Field stateField = StubServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(stub);
        Field serverField = state.getClass().getDeclaredField("server");
        // addProperty replaces an existing maxScansPerWeek, so the last call wins.
        serverField.setAccessible(true);
        ((JsonObject) serverField.get(state)).addProperty("maxScansPerWeek", max);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View openChooser(MainActivity main) {
        main.findViewById(R.id.imageButton).performClick();
        // The sheet is added by a fragment transaction, so it can be found by its tag only after
        // that commit runs.
        ServerRule.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG) != null);
        CameraBottomSheetFragment sheet = (CameraBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG);
        // The quota line gets a digit only once the count is shown; reading it earlier would
        // compare placeholder text.
        ServerRule.waitUntil(() -> sheet.getView() != null && text(sheet.requireView(), R.id.whichType).matches(".*\\d.*"));
        return sheet.requireView();
    }

    private MainActivity loggedInMain() throws Exception {
        server.login("0501234567");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void quotaLeftEnablesTheEntriesAndEachOpensItsFlow() throws Exception {
        MainActivity main = loggedInMain();
        View sheet = openChooser(main);
        // A fresh user with no scans has 5 left for the week under the stub's default quota.
        assertEquals(main.getString(R.string.app_which_recipt_left_for_week, 5), text(sheet, R.id.whichType));
        assertTrue(sheet.findViewById(R.id.narrowButton).isEnabled());

        sheet.findViewById(R.id.narrowButton).performClick();
        Intent narrow = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiptCamera2ScreenActivity.class.getName(), narrow.getComponent().getClassName());
        // The default is true, so a missing extra fails the check rather than passing.
        assertFalse(narrow.getBooleanExtra("extra_wide_mode", true));

        // Each entry is tapped on a newly opened chooser.
        openChooser(main).findViewById(R.id.wideButton).performClick();
        // The default is false, so only an explicit true passes.
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("extra_wide_mode", false));

        openChooser(main).findViewById(R.id.pdfButton).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
    }

    @Test
    public void exhaustedQuotaDisablesTheEntriesAndSaysUntilWhen() throws Exception {
        // The quota is set before login and before Main starts, so the chooser's first request
        // already sees 0.
        setWeeklyQuota(server.server, 0);
        MainActivity main = loggedInMain();
        View sheet = openChooser(main);
        assertEquals(main.getString(R.string.app_which_recipt_max_allow, 0), text(sheet, R.id.whichType));
        assertEquals(main.getString(R.string.app_which_recipt_max_allow_until), text(sheet, R.id.whichTypeSubText));
        assertFalse(sheet.findViewById(R.id.narrowButton).isEnabled());
        assertFalse(sheet.findViewById(R.id.wideButton).isEnabled());
        assertFalse(sheet.findViewById(R.id.pdfButton).isEnabled());
    }
}
