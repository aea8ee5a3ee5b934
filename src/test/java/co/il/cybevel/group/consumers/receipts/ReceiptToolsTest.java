package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptHelpScreenActivity;
import co.il.cybevel.group.consumers.activities.receipt.shared.ReceiptImageEditorActivity;
import co.il.cybevel.group.consumers.db.ReceiptStatus;
import co.il.cybevel.group.consumers.entities.user.UserInfo;
import co.il.cybevel.group.consumers.tasks.CleanupTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The capture help pages, the brush editor on a receipt's pictures, and the clean-up of old scans. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptToolsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHelpLinkOpensItsPageAndNextWalksToTheEnd() throws Exception {
        server.login("0501234567");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LobbyTest.settle();
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens Main opened on its own
        }
        // The capture help link, as Android hands an app link to the running main screen.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("co.il.cybevel.group.consumers://ocrhelp?id=3")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent help = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ReceiptHelpScreenActivity.class.getName(), help.getComponent().getClassName());

        ReceiptHelpScreenActivity page = Robolectric.buildActivity(ReceiptHelpScreenActivity.class, help).setup().get();
        assertEquals(page.getString(R.string.app_cam2_help_title_4), text(page, R.id.helpTitle));
        assertEquals(page.getString(R.string.app_on_boarding_next), text(page, R.id.nextOrFinishText));

        page.findViewById(R.id.nextOrFinishText).performClick();
        LobbyTest.settle();
        assertEquals(page.getString(R.string.app_cam2_help_title_5), text(page, R.id.helpTitle));
        assertEquals(page.getString(R.string.app_cam2_help_subtitle_5), text(page, R.id.helpSubTitle));
        assertEquals(page.getString(R.string.app_on_boarding_finish), text(page, R.id.nextOrFinishText));
        page.findViewById(R.id.nextOrFinishText).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSupportedStoresButtonComesBackWithTheFirstPage() {
        ReceiptHelpScreenActivity help = Robolectric.buildActivity(ReceiptHelpScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiptHelpScreenActivity.class)).setup().visible().get();
        View stores = help.findViewById(R.id.supportedNetButton);
        androidx.viewpager.widget.ViewPager pages = help.findViewById(R.id.pager);
        // swiped to the second page and back
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, stores.getVisibility());
        pages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, stores.getVisibility());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditorShowsTheReceiptsPicturesAndSavesTheMarkedImage() throws Exception {
        String token = server.server.issueToken("0501234567");
        LobbyTest.scan(server.server, token, "e1", "7290000000015");
        server.login("0501234567");

        ActivityController<ReceiptImageEditorActivity> controller = Robolectric.buildActivity(ReceiptImageEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiptImageEditorActivity.class)
                        .putExtra(ReceiptImageEditorActivity.EXTRA_IMAGE_URL, "e1.jpg")).setup().visible();
        ReceiptImageEditorActivity editor = controller.get();
        ViewGroup pages = editor.findViewById(R.id.llImages);
        ServerRule.waitUntil(() -> pages.getChildCount() == 1);
        LobbyTest.settle();

        editor.findViewById(R.id.markButton).performClick();
        View brush = editor.findViewById(R.id.drawingView);
        float y = brush.getHeight() / 2f;
        touch(brush, MotionEvent.ACTION_DOWN, 20, y);
        touch(brush, MotionEvent.ACTION_MOVE, 120, y);
        touch(brush, MotionEvent.ACTION_MOVE, 220, y);
        touch(brush, MotionEvent.ACTION_UP, 220, y);
        assertEquals(1.0f, editor.findViewById(R.id.undoButton).getAlpha(), 0f);

        shadowOf(editor).clickMenuItem(R.id.contact_menu_end);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(result.getBooleanExtra(ReceiptImageEditorActivity.EXTRA_DRAW_SOMETHING, false));
        File marked = (File) result.getSerializableExtra(ReceiptImageEditorActivity.EXTRA_FILE);
        assertTrue(marked.length() > 0);
        byte[] jpeg = java.nio.file.Files.readAllBytes(marked.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The stroke is in the saved picture: the marked spot differs from an unmarked one.
        assertNotEquals(image.getPixel(120, (int) y), image.getPixel(image.getWidth() - 5, (int) y));
    }

    private static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    @Test
    public void theCleanupDeletesOldScansAndKeepsTheFailedOnes() throws Exception {
        UserInfo user = server.login("0501234567");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File old = file(dir, "old.jpg");
        File failed = file(dir, "failed.jpg");
        File other = file(dir, "notes.txt");
        File sent = file(dir, "sent.jpg");
        LobbyTest.localRow(user, "failed", 0, ReceiptStatus.STATUS_ERROR);
        LobbyTest.localRow(user, "sent", 1001, null);

        // As CustomApplication runs it on start.
        new CleanupTask(RuntimeEnvironment.getApplication()).execute();
        ServerRule.waitUntil(() -> {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            return !old.exists() && !sent.exists();
        });
        assertTrue(failed.exists());
        assertTrue(other.exists());
        assertFalse(old.exists());
    }
}
