package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import co.il.cybevel.group.consumers.MainActivity;
import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.common.SplashScreen;
import co.il.cybevel.group.consumers.activities.receipt.cam2.PdfRenderActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptPreConfirmationActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptUpLoadingActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.SessionReceiptFile;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.CameraBottomSheetFragment;

import com.google.gson.Gson;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The PDF flow: a PDF picked from the scan chooser or shared into the app is copied, hashed, rendered page by
 * page, read by text recognition for EAN codes, checked by the server, and handed on to the confirm screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfTest.ShadowPdfRenderer.class, PdfTest.ShadowPdfPage.class})
public class PdfTest {
    @Rule
    public final ServerRule server = new ServerRule();

    // This is the authority pdf() registers the Downloads provider under. The content URI is built
    // on it.
    static final String AUTHORITY = "test.downloads";
    /** A valid EAN-13 (check digit 1), as text recognition reads it off a receipt line. */
    static final String EAN = "4006381333931";
    /** The catalogue's milk, worth 5 points. */
    static final String MILK = "7290000000015";

    /**
     * android.graphics.pdf.PdfRenderer runs native pdfium, which Robolectric lacks: this one reads the page
     * count and the first page's MediaBox from the file's objects and renders nothing.
     */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        @RealObject
        PdfRenderer real;
        int pages;
        int width;
        int height;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws java.io.IOException {
            byte[] bytes;
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                bytes = in.readAllBytes();
            }
            // ISO-8859-1 maps each byte to one char, so binary content never fails to decode and
            // the regexes see the raw bytes.
            String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
            // A file without the %PDF header throws IOException; the not-a-PDF test depends on
            // this.
            if (!pdf.startsWith("%PDF")) {
                throw new java.io.IOException("not a PDF");
            }
            // The (?!s) lookahead skips the /Type /Pages tree node, and \b rejects longer names.
            // Example: pdf(2) holds one /Pages and two /Page objects, giving a count of 2.
            Matcher page = Pattern.compile("/Type\\s*/Page\\b(?!s)").matcher(pdf);
            while (page.find()) {
                pages++;
            }
            // Only the first MediaBox with a 0 0 origin is read, and every page reports its size.
            // Without one, width and height stay 0.
            Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)\\s*]").matcher(pdf);
            if (box.find()) {
                width = Integer.parseInt(box.group(1));
                height = Integer.parseInt(box.group(2));
            }
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // The real Page constructor would go native. This call reaches the shadowed
            // constructor, which only keeps the document.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        PdfRenderer document;

        @Implementation
        protected void __constructor__(PdfRenderer document, int index) {
            this.document = document;
        }

        private ShadowPdfRenderer doc() {
            // The page sizes are read from the renderer's shadow, so all pages share the first
            // MediaBox.
            return (ShadowPdfRenderer) org.robolectric.shadow.api.Shadow.extract(document);
        }

        @Implementation
        protected int getWidth() {
            return doc().width;
        }

        @Implementation
        protected int getHeight() {
            return doc().height;
        }

        /**
         * Nothing is drawn, so the bitmap stays blank. Recognized text comes from recognize(), not
         * from pixels.
         */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }

    /** The downloads provider a picker or a sharing app hands the PDF out of: name, size, date and content. */
    public static class Downloads extends ContentProvider {
        /**
         * This is static because Robolectric creates the provider itself; pdf() sets the file it
         * serves.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "last_modified"});
            // The display name is the URI's last segment, which becomes docFileName. Size and date
            // are read at query time, so a file rewritten after pdf() reports its new size.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), file.length(), file.lastModified()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void forgetText() {
        // The recognition result is static. Clearing it keeps one test's text out of the next, and
        // a test that sets none reads no barcode.
        TextRecognition.setNextResult(null);
    }

    /** A PDF of the given number of 150x400 pt pages, put where the downloads provider serves it. */
    static Uri pdf(int pages) throws Exception {
        // Objects are numbered 1 (catalog), 2 (page tree), then 3 onward for the pages. The file
        // holds only what ShadowPdfRenderer parses.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count ")
                .append(pages).append(" >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 150 400] >> endobj\n");
        }
        pdf.append("%%EOF\n");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.pdf");
        // ISO-8859-1 matches the charset the shadow reads the file back with.
        Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        Downloads.file = file;
        Robolectric.setupContentProvider(Downloads.class, AUTHORITY);
        return Uri.parse("content://" + AUTHORITY + "/receipt.pdf");
    }

    static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            // Lowercase two-digit hex per byte, the form the session's docFileMD5 is compared in.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Text recognition reads these lines (one block) off every page from now on. */
    static void recognize(String... lines) {
        List<Text.Line> read = new java.util.ArrayList<>();
        for (String line : lines) {
            read.add(new Text.Line(line));
        }
        TextRecognition.setNextResult(new Text(Collections.singletonList(new Text.TextBlock(read))));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The session the import leaves in pref camera_v2. */
    static SessionReceiptFile session() {
        // The key is SessionReceiptFile.class.toString(), which includes the "class " prefix, not
        // getName().
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("camera_v2", Context.MODE_PRIVATE)
                .getString(SessionReceiptFile.class.toString(), null);
        return json == null ? null : new Gson().fromJson(json, SessionReceiptFile.class);
    }

    /** Waits for the activity to start its next screen (the answer handlers may run off the main thread). */
    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        ServerRule.waitUntil(() -> {
            // A background failure is rethrown inside the wait, so the test fails at once with its
            // cause instead of waiting out the timeout.
            if (crash != null) {
                throw new AssertionError("the import crashed", crash);
            }
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** What a background thread of the import threw (the coroutines hand it to the default handler). */
    static volatile Throwable crash;

    @org.junit.Before
    public void watchCrashes() {
        // crash is static, so it is reset before each test.
        crash = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    static PdfRenderActivity open(Intent intent) {
        return Robolectric.buildActivity(PdfRenderActivity.class, intent).setup().get();
    }

    /** The scan flow popup once it shows, with its title. */
    static View popup(Activity activity) {
        // The popup view exists before it shows, hidden. It is found once by its "popup" tag and
        // then waited on until visible.
        View popup = activity.findViewById(R.id.root_view).findViewWithTag("popup");
        ServerRule.waitUntil(() -> popup.getVisibility() == View.VISIBLE);
        return popup;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity loggedInMain() throws Exception {
        server.login("0501234567");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private CameraBottomSheetFragment chooser(MainActivity main) {
        main.findViewById(R.id.imageButton).performClick();
        ServerRule.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG) != null);
        CameraBottomSheetFragment sheet = (CameraBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag(CameraBottomSheetFragment.TAG);
        // No click is made until whichType shows a number and the PDF button is enabled.
        ServerRule.waitUntil(() -> sheet.getView() != null && text(sheet.requireView(), R.id.whichType).matches(".*\\d.*")
                && sheet.requireView().findViewById(R.id.pdfButton).isEnabled());
        return sheet;
    }

    /** The PDF a shared-in ACTION_SEND hands the launcher, followed to the screen the launcher opens. */
    private Intent shared(Uri uri) throws Exception {
        // The user logs in before the launcher starts; the test then expects the launcher to go on
        // to PdfRenderActivity.
        server.login("0501234567");
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri);
        // The share is delivered to SplashScreen, the way a share reaches the launcher.
        send.setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, send).setup().get();
        return next(splash);
    }

    @Test
    public void pickedPdfIsCopiedHashedRenderedReadAndEarnsItsProductPoints() throws Exception {
        Uri uri = pdf(2);
        grantStorage();
        recognize("SUPER CHAIN LTD", "MILK 3% 1L " + MILK + " 6.90", "TOTAL 6.90");
        MainActivity main = loggedInMain();
        chooser(main).requireView().findViewById(R.id.pdfButton).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker result carries the provider's content URI, as a document picker returns it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));

        Intent render = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfRenderActivity.class.getName(), render.getComponent().getClassName());
        // CAMERA_SELECTION marks the chooser's path; SHARE_SELECTION marks a shared-in file.
        assertEquals(PdfRenderActivity.CAMERA_SELECTION, render.getStringExtra(PdfRenderActivity.EXTRA_LOCATION));
        PdfRenderActivity pdf = open(render);

        Intent confirm = next(pdf);
        assertEquals(ReceiptPreConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
        // The render screen finishes once it hands on, so Back does not return to it.
        assertTrue(pdf.isFinishing());
        SessionReceiptFile session = session();
        assertEquals(md5(Downloads.file), session.getPdfDocumentInfo().getDocFileMD5());
        assertEquals("receipt.pdf", session.getPdfDocumentInfo().getDocFileName());
        assertEquals(Downloads.file.length(), session.getPdfDocumentInfo().getDocFileSize());
        assertEquals(2, session.getSegments().size());
        for (ImageMetaData page : session.getSegments()) {
            // Each 150x400 pt page comes out as 300x800, so pages are rendered at twice their
            // size.
            assertEquals(300, page.getOriginalWidth());
            assertEquals(800, page.getOriginalHeight());
            assertTrue(new File(page.getCroppedFile()).isFile());
            assertTrue(page.getManipulatedFilePath(), new File(page.getManipulatedFilePath()).isFile());
            assertEquals(1, page.getBarcodeDetected().size());
            assertEquals(MILK, page.getBarcodeDetected().get(0).getText());
            // Each page reads the same lines and gets a barcode with id 1, so ids start again on
            // every page.
            assertEquals(1, page.getBarcodeDetected().get(0).getId());
        }

        // confirmed and uploaded, the receipt earns its base points and the milk's (once a page); frames as
        // delayed posts, so the success screen's endless confetti lets the looper go idle (as in UploadTest)
        ShadowChoreographer.setPaused(true);
        ReceiptPreConfirmationActivity done = Robolectric.buildActivity(ReceiptPreConfirmationActivity.class, confirm).setup().get();
        done.findViewById(R.id.doneButton).performClick();
        ReceiptUpLoadingActivity uploading = Robolectric.buildActivity(ReceiptUpLoadingActivity.class, UploadTest.next(done)).setup().get();
        UploadTest.until(() -> UploadTest.shown(uploading, R.id.successOuterContainer));
        // Two pages each earn the milk's 5 points: 2 * 5 = 10 on top of 250 + 10, for 270 in all.
        assertEquals(250 + 10 + 2 * 5, server.server.familyPoints("0501234567"));
    }
    @Test
    public void sharedPdfWithoutAnEanAsksWhetherToGoOn() throws Exception {
        // No recognize() call is made, so no EAN is read on the page.
        Uri uri = pdf(1);
        grantStorage();
        Intent render = shared(uri);
        assertEquals(PdfRenderActivity.class.getName(), render.getComponent().getClassName());
        assertEquals(PdfRenderActivity.SHARE_SELECTION, render.getStringExtra(PdfRenderActivity.EXTRA_LOCATION));
        PdfRenderActivity pdf = open(render);

        View popup = popup(pdf);
        assertEquals(pdf.getString(R.string.app_upload_new_flow_no_barcode_detected), text(popup, R.id.titleText));
        // The session is saved before the popup asks, so going on finds it ready.
        assertTrue(session().getSegments().get(0).getBarcodeDetected().isEmpty());
        popup.findViewById(R.id.button2).performClick();
        assertEquals(ReceiptPreConfirmationActivity.class.getName(), shadowOf(pdf).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pdf.isFinishing());

        // The same intent runs the import again, this time to check the other button.
        PdfRenderActivity again = open(render);
        popup(again).findViewById(R.id.button1).performClick();
        // button1 starts nothing and only closes the screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aSharedFileThatIsNotAPdfShowsTheError() throws Exception {
        Uri uri = pdf(1);
        // The file is rewritten after pdf(), so the provider serves these bytes and the shadow
        // throws for the missing header.
        Files.write(Downloads.file.toPath(), "not a document".getBytes(StandardCharsets.ISO_8859_1));
        grantStorage();
        PdfRenderActivity pdf = open(shared(uri));

        assertEquals(pdf.getString(R.string.pdf_generic_error), text(popup(pdf), R.id.titleText));
        // The failure surfaces as the popup; nothing reaches the default uncaught handler.
        assertNull(crash);
    }

    @Test
    public void exhaustedQuotaStopsASharedPdfAndOkGoesHome() throws Exception {
        ScanChooserTest.setWeeklyQuota(server.server, 0);
        grantStorage();
        PdfRenderActivity pdf = open(shared(pdf(1)));

        View popup = popup(pdf);
        // The limit of 0 is formatted into the title, as setWeeklyQuota set it.
        assertEquals(pdf.getString(R.string.app_which_recipt_max_allow, 0), text(popup, R.id.titleText));
        assertEquals(pdf.getString(R.string.app_which_recipt_max_allow_until), text(popup, R.id.titleSubText));
        popup.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(pdf).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void aDocumentAlreadyUploadedIsRefusedWithTheServersMessage() throws Exception {
        Uri uri = pdf(1);
        // The hash is of the exact bytes the provider will serve, so the import's MD5 matches the
        // receipt already stored.
        addReceiptWithMd5(server.server, md5(Downloads.file));
        grantStorage();
        // An EAN is read so the no-barcode popup does not show; the popup that appears comes from
        // the server's refusal.
        recognize(EAN);
        PdfRenderActivity pdf = open(shared(uri));

        View popup = popup(pdf);
        assertEquals("This document was already uploaded", text(popup, R.id.titleText));
        assertNull(shadowOf(pdf).getNextStartedActivity());
    }

    @Test
    public void refusedStoragePermissionClosesTheScreen() throws Exception {
        Uri uri = pdf(1);
        // grantStorage() is not called, so the screen asks for the permission.
        PdfRenderActivity pdf = open(shared(uri));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pdf).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 is the one the screen handles for its storage request.
        pdf.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(pdf.isFinishing());
        // No session is saved when the permission is refused.
        assertNull(session());
    }

    @Test
    public void noFilePickedShowsTheFileNotFoundPopup() throws Exception {
        MainActivity main = loggedInMain();
        CameraBottomSheetFragment sheet = chooser(main);
        sheet.requireView().findViewById(R.id.pdfButton).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // A cancelled picker delivers a null data intent.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);

        View notFound = sheet.requireView().findViewById(R.id.root_view).findViewWithTag("popup");
        // The not-found popup shows only after a delay, not on the result itself; 500 ms on the
        // looper clock covers it.
        assertFalse(notFound.getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A receipt of another family whose document had this MD5 (server state). */
    static void addReceiptWithMd5(StubServer stub, String md5) throws Exception {
        // These names must match the stub server's private state: the class
        // stubserver.State$Receipt and its md5, familyId and receipts fields.
        Field stateField = StubServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(stub);
        Class<?> type = Class.forName("stubserver.State$Receipt");
        Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        Object receipt = make.newInstance();
        Field md5Field = type.getDeclaredField("md5");
        md5Field.setAccessible(true);
        md5Field.set(receipt, md5);
        Field familyField = type.getDeclaredField("familyId");
        familyField.setAccessible(true);
        // A familyId of -1 matches no family the tests log in, so the duplicate belongs to someone
        // else. Every other field keeps its default.
        familyField.set(receipt, -1);
        Field receipts = state.getClass().getDeclaredField("receipts");
        receipts.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) receipts.get(state);
        list.add(receipt);
    }
}
