package co.il.cybevel.group.consumers.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.ServerRule;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptCamera2ScreenActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptCapturePreviewActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptEditActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptImageFiles;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptPreConfirmationActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptPreviewLobbyActivity;
import co.il.cybevel.group.consumers.activities.receipt.cam2.SessionReceiptFile;
import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.fragments.receipt.cam2.Camera2BasicFragment;
import co.il.cybevel.group.consumers.view.PolygonView;

import app.bundle.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics, so that the test photo is drawn and decoded for real and OpenCV finds the paper in it.
 * The camera screen as far as Robolectric's camera goes, and the preview and crop screens on a session as the
 * camera leaves it (JPEG parts written where ImageSaver writes them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
    @Rule
    public final ServerRule server = new ServerRule();

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static PreferenceStore store() {
        return new PreferenceStore(app().getSharedPreferences("camera_v2", Context.MODE_PRIVATE));
    }

    static SessionReceiptFile session() {
        return store().get(SessionReceiptFile.class.toString(), SessionReceiptFile.class);
    }

    /** A photo of a white receipt (x 150-450, y 100-900) on a dark table, 600x1000, saved as a camera part. */
    static File receiptPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(30, 30, 35));
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        canvas.drawRect(150, 100, 450, 900, paper);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        for (int y = 150; y < 850; y += 40) {
            canvas.drawRect(180, y, 420, y + 8, ink);
        }
        File file = ReceiptImageFiles.newImageFile(app());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Stores a session of the given parts as the camera leaves it after the shots. */
    static SessionReceiptFile captured(boolean narrow, int parts) throws Exception {
        SessionReceiptFile session = new SessionReceiptFile();
        session.setSessionId("test-session");
        session.setScanModeNarrow(narrow);
        for (int i = 0; i < parts; i++) {
            File photo = receiptPhoto();
            ImageMetaData part = new ImageMetaData();
            part.setOriginalWidth(600);
            part.setOriginalHeight(1000);
            part.setOriginalFilePath(photo.getAbsolutePath());
            part.setCroppedFile(photo.getAbsolutePath());
            session.getSegments().add(part);
        }
        store().put(SessionReceiptFile.class.toString(), session);
        return session;
    }

    /** The lobby's first page once it shows the crop frame. */
    static View lobbyPage(ReceiptPreviewLobbyActivity lobby) {
        ServerRule.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return lobby.getSupportFragmentManager().getFragments().size() > 0
                    && lobby.getSupportFragmentManager().getFragments().get(0).getView() != null
                    && lobby.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.polygonView).getVisibility() == View.VISIBLE
                    && ((PolygonView) lobby.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.polygonView)).getPoints().size() == 4;
        });
        return lobby.getSupportFragmentManager().getFragments().get(0).requireView();
    }

    /** A finger drags a corner of the crop frame to (x, y) of the picture; where the corner lands. */
    static PointF drag(Activity screen, View page, int corner, float x, float y) {
        int[] picture = new int[2];
        page.findViewById(R.id.sourceFrame).getLocationOnScreen(picture);
        PolygonView frame = page.findViewById(R.id.polygonView);
        PointF from = frame.getPoints().get(corner);
        View window = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picture[0] + from.x, picture[1] + from.y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, picture[0] + x, picture[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, picture[0] + x, picture[1] + y, 0));
        return frame.getPoints().get(corner);
    }

    /** The colour the page shows at (x, y) of the picture, crop frame included. */
    static int drawn(View page, float x, float y) {
        View full = page.findViewById(R.id.fullSourceFrame);
        Bitmap bitmap = Bitmap.createBitmap(full.getWidth(), full.getHeight(), Bitmap.Config.ARGB_8888);
        full.draw(new Canvas(bitmap));
        View picture = page.findViewById(R.id.sourceFrame);
        return bitmap.getPixel((int) (picture.getLeft() + x), (int) (picture.getTop() + y));
    }

    static Camera2BasicFragment camera(ReceiptCamera2ScreenActivity activity) {
        return (Camera2BasicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void cameraStartsASessionInItsModeAndAsksForTheCamera() throws Exception {
        server.login("0501234567");
        Intent narrow = new Intent(app(), ReceiptCamera2ScreenActivity.class).putExtra("extra_wide_mode", false);
        ReceiptCamera2ScreenActivity activity = Robolectric.buildActivity(ReceiptCamera2ScreenActivity.class, narrow).setup().get();
        View view = camera(activity).requireView();
        assertTrue(session().isScanModeNarrow());
        assertTrue(session().getSegments().isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.leftIndicator).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.continueButton).getVisibility());
        assertTrue(view.findViewById(R.id.pictureButton).isEnabled());

        // the preview surface comes up: the screen asks for the camera; refused, it says it cannot use it
        TextureView texture = view.findViewById(R.id.texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        camera(activity).onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        View error = view.findViewById(R.id.scanFlowErrorPopupFullScreen);
        assertEquals(View.VISIBLE, error.getVisibility());
        // its one button, on the left, closes the camera
        error.findViewById(R.id.button1).performClick();
        assertTrue(activity.isFinishing());

        Intent wide = new Intent(app(), ReceiptCamera2ScreenActivity.class).putExtra("extra_wide_mode", true);
        ReceiptCamera2ScreenActivity wideScreen = Robolectric.buildActivity(ReceiptCamera2ScreenActivity.class, wide).setup().get();
        assertFalse(session().isScanModeNarrow());
        assertEquals(View.INVISIBLE, camera(wideScreen).requireView().findViewById(R.id.leftIndicator).getVisibility());
    }

    @Test
    public void previewAutoCropsEachPartWithOpenCvAndGoesOnToConfirm() throws Exception {
        server.login("0501234567");
        captured(true, 1);
        ReceiptPreviewLobbyActivity lobby = Robolectric.buildActivity(ReceiptPreviewLobbyActivity.class,
                new Intent(app(), ReceiptPreviewLobbyActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ServerRule.waitUntil(() -> lobby.findViewById(R.id.doneButton).hasOnClickListeners());
        View page = lobbyPage(lobby);
        assertEquals("1/1", ((android.widget.TextView) lobby.findViewById(R.id.counterText)).getText().toString());
        // the frame is drawn on the paper (x 1/4-3/4, y 1/10-9/10 of the picture)
        View picture = page.findViewById(R.id.sourceFrame);
        PointF topLeft = ((PolygonView) page.findViewById(R.id.polygonView)).getPoints().get(0);
        assertEquals(picture.getWidth() / 4f, topLeft.x, 2);
        assertEquals(picture.getHeight() / 10f, topLeft.y, 2);
        assertEquals(Color.parseColor("#3498DB"), drawn(page, picture.getWidth() / 2f, topLeft.y));
        // the top-right corner dragged past the picture's top and right edges stops at them
        PointF dragged = drag(lobby, page, 1, picture.getWidth() + 40, -40);
        assertEquals(picture.getWidth(), dragged.x, 0);
        assertEquals(0, dragged.y, 0);

        // "photograph this part again": confirmed, the camera opens to recapture part 0
        lobby.findViewById(R.id.wideReCaptureText).performClick();
        View popup = lobby.findViewById(R.id.scan_flow_popup_id);
        assertEquals(lobby.getString(R.string.app_recapture_part_again_text), ((android.widget.TextView) popup.findViewById(R.id.titleSubText)).getText().toString());
        popup.findViewById(R.id.button1).performClick();
        Intent recapture = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ReceiptCamera2ScreenActivity.class.getName(), recapture.getComponent().getClassName());
        assertEquals(0, recapture.getIntExtra("extra_recpture_frame_index", -1));
        assertFalse(recapture.getBooleanExtra("extra_wide_mode", true));

        lobby.findViewById(R.id.doneButton).performClick();
        assertEquals(ReceiptPreConfirmationActivity.class.getName(), UploadTest.next(lobby).getComponent().getClassName());
        ImageMetaData part = session().getSegments().get(0);
        assertTrue(part.isTriedAutoCrop());
        assertNotNull(part.getManipulatedFilePath());
        assertTrue(new File(part.getManipulatedFilePath()).isFile());
        // the corners OpenCV found are the paper's (x 150-450, y 100-900 in the photo), not the whole photo
        assertEquals(4, part.getOpenCvPoints().length);
        assertEquals(150, part.getOpenCvPoints()[0].x, 10);
        assertEquals(100, part.getOpenCvPoints()[0].y, 10);
        assertEquals(450, part.getOpenCvPoints()[3].x, 10);
        assertEquals(900, part.getOpenCvPoints()[3].y, 10);
    }
    @Test
    public void editOpenedFromTheLobbyShowsTheAutoCropAndTheLobbyKeepsItsCrop() throws Exception {
        server.login("0501234567");
        captured(false, 1);
        ReceiptPreviewLobbyActivity lobby = Robolectric.buildActivity(ReceiptPreviewLobbyActivity.class,
                new Intent(app(), ReceiptPreviewLobbyActivity.class)).setup().get();
        View crop = lobbyPage(lobby).findViewById(R.id.doManualCrop);
        assertTrue(crop.getWidth() > 0 && crop.getHeight() > 0);
        crop.performClick();
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(ReceiptEditActivity.class.getName(), intent.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<ReceiptEditActivity> editing =
                Robolectric.buildActivity(ReceiptEditActivity.class, intent).setup();
        ReceiptEditActivity edit = editing.get();
        View view = edit.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        PolygonView frame = view.findViewById(R.id.polygonView);
        ServerRule.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return frame.getPoints().size() == 4;
        });
        // the wide auto crop's corners: the whole picture
        View picture = view.findViewById(R.id.sourceFrame);
        assertEquals(picture.getWidth(), frame.getPoints().get(3).x, 1);
        assertEquals(picture.getHeight(), frame.getPoints().get(3).y, 1);
        // the top-left corner dragged onto the paper's, the top-right one past the right edge
        drag(edit, view, 0, picture.getWidth() / 4f, picture.getHeight() / 10f);
        assertEquals(picture.getWidth(), drag(edit, view, 1, picture.getWidth() + 40, 0).x, 0);
        // the app sent to the background and back keeps the dragged corners
        editing.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(picture.getWidth() / 4f, frame.getPoints().get(0).x, 1);
        view.findViewById(R.id.doneText).performClick();
        ServerRule.waitUntil(edit::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(edit).getResultCode());
        ImageMetaData saved = session().getSegments().get(0);
        assertTrue(new File(saved.getManipulatedFilePath()).isFile());
        assertEquals(4, saved.getOpenCvPoints().length);
        assertEquals(150, saved.getOpenCvPoints()[0].x, 15);
        assertEquals(100, saved.getOpenCvPoints()[0].y, 15);
        assertEquals(600, saved.getOpenCvPoints()[1].x, 1);

        // back in the lobby the frame lies on those corners, and the lobby's done keeps that crop
        long bytes = new File(saved.getManipulatedFilePath()).length();
        shadowOf(lobby).receiveResult(intent, android.app.Activity.RESULT_OK, new Intent());
        View page = lobbyPage(lobby);
        View shown = page.findViewById(R.id.sourceFrame);
        PointF topLeft = ((PolygonView) page.findViewById(R.id.polygonView)).getPoints().get(0);
        assertEquals(shown.getWidth() / 4f, topLeft.x, 3);
        assertEquals(shown.getHeight() / 10f, topLeft.y, 3);
        lobby.findViewById(R.id.doneButton).performClick();
        assertEquals(ReceiptPreConfirmationActivity.class.getName(), UploadTest.next(lobby).getComponent().getClassName());
        ImageMetaData kept = session().getSegments().get(0);
        assertEquals(150, kept.getOpenCvPoints()[0].x, 15);
        assertEquals(100, kept.getOpenCvPoints()[0].y, 15);
        assertEquals(bytes, new File(kept.getManipulatedFilePath()).length());
    }

    @Test
    public void capturePreviewHandsBackThePartToShootAgain() throws Exception {
        server.login("0501234567");
        SessionReceiptFile session = captured(true, 1);
        Intent preview = new Intent(app(), ReceiptCapturePreviewActivity.class)
                .putExtra("args_recipt_file_index", 0)
                .putExtra("args_recipt_file_nane", session.getSegments().get(0).getCroppedFile())
                .putExtra("args_recipt_readonly", false);
        ReceiptCapturePreviewActivity screen = Robolectric.buildActivity(ReceiptCapturePreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
        assertEquals("1", ((android.widget.TextView) view.findViewById(R.id.numberText)).getText().toString());
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.sourceImageView)).getDrawable());

        view.findViewById(R.id.recpautreText).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("result_file_index", -1));
    }
}
