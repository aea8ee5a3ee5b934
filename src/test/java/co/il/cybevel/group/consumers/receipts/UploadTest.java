package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bundle.AppInfoProvider;
import app.bundle.PreferenceStore;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.receipt.cam2.CameraPrefsKeys;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptCamera2ScreenActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptImageFiles;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptPreConfirmationActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptUpLoadingActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.SessionReceiptFile;
import co.il.cybevel.group.consumers.db.ReceiptItem;
import co.il.cybevel.group.consumers.db.ReceiptItemDao;
import co.il.cybevel.group.consumers.db.ReceiptStatus;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.entities.receipt.TextRecognitionModel;
import co.il.cybevel.group.consumers.entities.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Confirm and upload, from a capture session as the camera and the crop screens leave it: the
 * confirm screen writes the merged preview, the bilevel TIFF and the recipts.db row, then the
 * upload screen sends each file to the server's presigned URLs and adds the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static final String MILK = "7290000000015";

    @Rule
    public final ServerRule server = new ServerRule();

    private Context context;
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Frames as delayed posts on the clock: by default each frame advances the clock and runs at
        // once, so the success screen's confetti (emitting until the user pauses it) would keep one
        // idle step from ever ending.
        ShadowChoreographer.setPaused(true);
        user = server.login("0501234567");
    }

    /**
     * Runs the main looper until the condition holds, letting the clock pass in 20 ms steps as it
     * passes for a user: delayed posts and animation frames run.
     */
    static void until(BooleanSupplier condition) {
        // The 60 s limit is wall-clock time; each pass moves the looper clock 20 ms, then sleeps 5
        // ms so background upload and HTTP threads can progress.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A white receipt with dark lines of text on a dark table. */
    private static Bitmap receiptPhoto(int lines) {
        // The 240x400 photo has the white receipt at 30..210 x 20..380, which is 180x360. The text
        // bars are 12 px tall every 30 px, so 8 lines end at y=262.
        Bitmap photo = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(30, 20, 210, 380, paint);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < lines; i++) {
            canvas.drawRect(45, 40 + i * 30, 195, 52 + i * 30, paint);
        }
        return photo;
    }

    /**
     * One captured and cropped segment: the photo as ImageSaver writes it to a new image file, and
     * the crop as the crop screen writes it beside it.
     */
    private ImageMetaData segment(int lines, String... barcodes) throws Exception {
        Bitmap photo = receiptPhoto(lines);
        File original = ReceiptImageFiles.newImageFile(context);
        try (FileOutputStream out = new FileOutputStream(original)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The crop is exactly the white receipt, 180x360; the row's crop width and the TIFF page
        // height are checked against these numbers.
        Bitmap crop = Bitmap.createBitmap(photo, 30, 20, 180, 360);
        // The crop file is named after the original without ".jpg", plus "_crop".
        File cropped = ReceiptImageFiles.saveBitmapToFile(context, crop, original.getName().replace(".jpg", ""), "_crop");
        ImageMetaData meta = new ImageMetaData();
        meta.setOriginalWidth(photo.getWidth());
        meta.setOriginalHeight(photo.getHeight());
        meta.setFrameWidth(photo.getWidth());
        meta.setFrameHeight(photo.getHeight());
        meta.setOriginalFilePath(original.getAbsolutePath());
        meta.setCroppedFile(original.getAbsolutePath());
        meta.setManipulatedFilePath(cropped.getPath());
        meta.setAutoCrop(true);
        meta.setTriedAutoCrop(true);
        ArrayList<TextRecognitionModel> found = new ArrayList<>();
        for (int i = 0; i < barcodes.length; i++) {
            // Each barcode is numbered by its position in the argument list.
            found.add(new TextRecognitionModel(i, barcodes[i]));
        }
        meta.setBarcodeDetected(found);
        return meta;
    }

    /** The session in the camera's preferences, as the camera and crop screens leave it. */
    private SessionReceiptFile session(ImageMetaData... segments) {
        SessionReceiptFile session = new SessionReceiptFile();
        session.setSessionId(AppInfoProvider.getSessionId(context));
        session.setScanModeNarrow(true);
        session.setSegments(new ArrayList<>(Arrays.asList(segments)));
        // Both the session id and the session itself are stored. The session's key is
        // Class.toString(), which is "class " followed by the full name, not getName().
        PreferenceStore store = new PreferenceStore(context.getSharedPreferences(CameraPrefsKeys.PREFS_NAME, Context.MODE_PRIVATE));
        store.putString(CameraPrefsKeys.SESSION_ID_KEY, session.getSessionId());
        store.put(SessionReceiptFile.class.toString(), session);
        return session;
    }

    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand back the intent it read.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Holds AsyncTask's serial executor, on which the upload screen sends its files, until the latch
     * is counted down (60 s at most): the screen's tip request is answered before its receipt is added.
     */
    private static CountDownLatch holdFiles() {
        CountDownLatch latch = new CountDownLatch(1);
        // The serial executor runs one task at a time, so this blocking task queued first delays
        // every upload task behind it. The 60 s cap ends the wait even if the latch is never
        // counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the executor thread still sees the interruption.
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    /** The confirm screen as the crop screen opens it; "done" is tapped and the upload screen's intent returned. */
    private Intent confirm() {
        Intent open = new Intent(context, ReceiptPreConfirmationActivity.class);
        ReceiptPreConfirmationActivity screen = Robolectric.buildActivity(ReceiptPreConfirmationActivity.class, open).setup().get();
        // Runs the confirm screen's posted setup for 100 ms of clock before done is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.doneButton).performClick();
        Intent upload = next(screen);
        assertEquals(ReceiptUpLoadingActivity.class.getName(), upload.getComponent().getClassName());
        return upload;
    }

    private ReceiptItem row(long id) {
        // A DAO is opened and closed for each read, so every read sees what the screens have
        // committed.
        ReceiptItemDao dao = new ReceiptItemDao(context);
        dao.open();
        try {
            return dao.getById(id);
        } finally {
            dao.close();
        }
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts the screen shows. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so texts under it are not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the shown view with the text. */
    private static void tap(Activity screen, String text) {
        View[] found = new View[1];
        collectWithText(screen.getWindow().getDecorView(), text, found);
        assertNotNull("no '" + text + "' shown", found[0]);
        found[0].performClick();
    }

    private static void collectWithText(View view, String text, View[] found) {
        // Stops at the first match in depth-first order, so a repeated text taps the earliest
        // shown view.
        if (view.getVisibility() != View.VISIBLE || found[0] != null) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found[0] = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWithText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private String key(String name) {
        return "receipts/" + user.getId() + "/" + name;
    }

    @Test
    public void confirmWritesPreviewTiffAndRowThenStartsTheUpload() throws Exception {
        SessionReceiptFile session = session(segment(5), segment(8));
        Intent upload = confirm();

        // -1 as the default means a missing extra looks up no row.
        ReceiptItem row = row(upload.getLongExtra("extra_recipt_id", -1));
        assertEquals(ReceiptStatus.STATUS_NEW, row.getStatus());
        assertEquals(session.getSessionId(), row.getSessionId());
        assertTrue(row.isNarrow());
        assertEquals(2, row.getImagesMeta().size());
        assertEquals(180, row.getImagesMeta().get(1).getCropWidth());

        File preview = new File(row.getFullPath());
        assertEquals(preview.getName(), row.getFileName());
        Bitmap merged = BitmapFactory.decodeFile(preview.getPath());
        assertNotNull(merged);

        File tiff = new File(row.getTiffFullPath());
        assertEquals("ocr_" + preview.getName().replace(".jpg", ".tif"), tiff.getName());
        try (ImageInputStream in = ImageIO.createImageInputStream(tiff)) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            assertEquals(2, reader.getNumImages(true));
            // A pixel size of 1 means the TIFF is bilevel, with one page per segment (2 here);
            // page 1 is the second crop, 360 high.
            assertEquals(1, reader.read(0).getColorModel().getPixelSize());
            assertEquals(360, reader.getHeight(1));
        }
    }

    @Test
    public void uploadPutsEachFileAddsTheReceiptAndShowsItsNumber() throws Exception {
        SessionReceiptFile session = session(segment(5, MILK), segment(8));
        Intent open = confirm();
        long id = open.getLongExtra("extra_recipt_id", -1);
        // The upload's tasks are held so the tip is shown before the receipt is added.
        CountDownLatch files = holdFiles();
        ReceiptUpLoadingActivity upload = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, open).setup().get();
        until(() -> shown(upload, R.id.tipContainer));
        files.countDown();

        until(() -> shown(upload, R.id.successOuterContainer));
        ReceiptItem row = row(id);
        assertTrue(row.getServerId() > 0);
        assertEquals(context.getString(R.string.app_recipt_upload_cam2_receipt_number, Integer.toString(row.getServerId())),
                text(upload, R.id.reciptNumberSuccessText));
        // base points and the milk on the first segment
        assertEquals(250 + 10 + 5, server.server.familyPoints("0501234567"));
        // Pictures go up as <session id>_1.jpg, _2.jpg in segment order, one-based, and the TIFF
        // as ocr_<session id>.tif.
        String base = session.getSessionId();
        assertArrayEquals(Files.readAllBytes(new File(row.getImagesMeta().get(0).getOriginalFilePath()).toPath()),
                server.server.storedFile(key(base + "_1.jpg")));
        assertArrayEquals(Files.readAllBytes(new File(row.getImagesMeta().get(1).getOriginalFilePath()).toPath()),
                server.server.storedFile(key(base + "_2.jpg")));
        assertArrayEquals(Files.readAllBytes(new File(row.getTiffFullPath()).toPath()),
                server.server.storedFile(key("ocr_" + base + ".tif")));
        // the tip of receipts/getPostScanReceiptMetaData, asked before the first receipt
        assertEquals("Flatten the receipt and capture it in good light.", text(upload, R.id.tipAnswer));
        // Lets the progress animation run 600 ms of clock so the shown percentage catches up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the files are the first 90% of the bar, the add call the rest
        assertTrue(Integer.parseInt(text(upload, R.id.progressText).replace("%", "")) >= 90);

        upload.findViewById(R.id.thanksButton).performClick();
        assertEquals(MainActivity.class.getName(), next(upload).getComponent().getClassName());

        // the next scan's upload screen tells what the last receipt earned instead of a tip
        session(segment(3));
        Intent again = confirm();
        CountDownLatch nextFiles = holdFiles();
        ReceiptUpLoadingActivity nextUpload = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, again).setup().get();
        // The 15 points are the first receipt's 10 + 5 above the base 250, that is 265 - 250.
        until(() -> text(nextUpload, R.id.tipAnswer).equals("You earned 15 points for your last receipt"));
        nextFiles.countDown();
        // The question line changes with the answer: the earned-points text replaces the tip
        // question.
        assertEquals(context.getString(R.string.app_recipt_upload_cam2_receipt_we_large), text(nextUpload, R.id.tipQ));
        // its upload ends here, not in the next test (AsyncTask answers on the main looper all tests share)
        until(() -> shown(nextUpload, R.id.successOuterContainer));
    }

    @Test
    public void receiptRefusedByTheServerSaysWhyAndGoesHome() throws Exception {
        SessionReceiptFile session = session(segment(5));
        Intent open = confirm();
        long id = open.getLongExtra("extra_recipt_id", -1);
        ReceiptUpLoadingActivity upload = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, open).setup().get();
        // another family member uses up the week's last scan while the files go up
        until(() -> server.server.storedFile(key("ocr_" + session.getSessionId() + ".tif")) != null);
        // The quota drops only after the TIFF is stored, so the refusal comes at the add step,
        // after every file is up.
        ScanChooserTest.setWeeklyQuota(server.server, 0);

        assertEquals(MainActivity.class.getName(), next(upload).getComponent().getClassName());
        assertEquals("Your family has scanned 0 receipts this week", ShadowToast.getTextOfLatestToast());
        // A refused receipt keeps server id -1, and the family stays at the base 250 points.
        assertEquals(-1, row(id).getServerId());
        assertEquals(250, server.server.familyPoints("0501234567"));
    }

    @Test
    public void failedUploadMarksTheRowErrorAndOffersToTryAgain() throws Exception {
        session(segment(5));
        Intent open = confirm();
        long id = open.getLongExtra("extra_recipt_id", -1);
        // The port is kept so the server restarts where the app already points.
        int port = server.server.port();
        server.server.stop();
        ReceiptUpLoadingActivity upload = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, open).setup().get();

        until(() -> shown(upload, R.id.scan_flow_popup_id));
        // A failed request marks the row STATUS_ERROR before the retry popup shows.
        assertEquals(ReceiptStatus.STATUS_ERROR, row(id).getStatus());
        assertTrue(texts(upload.getWindow().getDecorView()).contains(context.getString(R.string.strauss_receipt_uploading_error_inform)));

        server.server.start(port);
        // The retry reuses the same row, which gets a server id once the add succeeds.
        tap(upload, context.getString(R.string.strauss_receipt_uploading_try_again));
        until(() -> shown(upload, R.id.successOuterContainer));
        assertTrue(row(id).getServerId() > 0);
    }

    @Test
    public void pictureThatCannotBeSentSaysThePicturesFailed() throws Exception {
        ImageMetaData photo = segment(5);
        session(photo);
        Intent open = confirm();
        // the captured picture is gone from the device before it is sent
        assertTrue(new File(photo.getOriginalFilePath()).delete());
        ReceiptUpLoadingActivity upload = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, open).setup().get();

        until(() -> shown(upload, R.id.scan_flow_popup_id));
        // A missing local file is reported with the pictures-failed text, not the general upload
        // error.
        assertTrue(texts(upload.getWindow().getDecorView()).contains(context.getString(R.string.strauss_receipt_uploading_error_inform_amazon)));
        assertEquals(ReceiptStatus.STATUS_ERROR, row(open.getLongExtra("extra_recipt_id", -1)).getStatus());
        tap(upload, context.getString(R.string.strauss_receipt_uploading_close));
        assertEquals(MainActivity.class.getName(), next(upload).getComponent().getClassName());
    }

    @Test
    public void anEarlierPictureThatCannotBeSentStopsTheReceipt() throws Exception {
        ImageMetaData first = segment(5);
        session(first, segment(8));
        Intent open = confirm();
        // Only the first segment's picture is deleted; the second is intact, yet the receipt must
        // still stop.
        assertTrue(new File(first.getOriginalFilePath()).delete());
        ReceiptUpLoadingActivity upload = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, open).setup().get();

        // Waits for either outcome, so a wrongly completed upload fails the assertion instead of
        // timing out.
        until(() -> shown(upload, R.id.scan_flow_popup_id) || shown(upload, R.id.successOuterContainer));
        assertTrue(shown(upload, R.id.scan_flow_popup_id));
        assertEquals(ReceiptStatus.STATUS_ERROR, row(open.getLongExtra("extra_recipt_id", -1)).getStatus());
        // No receipt was added, so the points stay at the base 250.
        assertEquals(250, server.server.familyPoints("0501234567"));
    }

    @Test
    public void captureAgainAsksFirstThenReturnsToTheCameraInTheSessionsMode() throws Exception {
        session(segment(5));
        ReceiptPreConfirmationActivity screen = Robolectric.buildActivity(ReceiptPreConfirmationActivity.class,
                new Intent(context, ReceiptPreConfirmationActivity.class)).setup().get();
        screen.findViewById(R.id.reCaptureText).performClick();
        until(() -> shown(screen, R.id.scan_flow_popup_id));
        assertTrue(texts(screen.getWindow().getDecorView()).contains(context.getString(R.string.app_cam2_are_you_sure_capture)));

        tap(screen, context.getString(R.string.app_cam2_are_you_sure_capture_no));
        // "No" hides the popup as INVISIBLE and starts no screen.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.scan_flow_popup_id).getVisibility());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.reCaptureText).performClick();
        until(() -> shown(screen, R.id.scan_flow_popup_id));
        tap(screen, context.getString(R.string.app_cam2_are_you_sure_capture_yes));
        Intent camera = next(screen);
        assertEquals(ReceiptCamera2ScreenActivity.class.getName(), camera.getComponent().getClassName());
        // The session is narrow, so the camera reopens with wide mode false; the default true
        // makes a missing extra fail.
        assertEquals(false, camera.getBooleanExtra("extra_wide_mode", true));
    }
}
