package co.il.cybevel.group.consumers.activities.receipt.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.os.Looper;

import co.il.cybevel.group.consumers.activities.receipt.cam2.ReceiptImageFiles;
import co.il.cybevel.group.consumers.view.HUDCanvasView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * OpenCV work on receipt images: adaptive thresholding, document edge detection, and the
 * perspective crop of a picture by four corners. It is a Handler on the worker looper it is given;
 * listener callbacks are posted to the UI handler. The listener may be null.
 */
public class ImageProcessor extends Handler {

    static {
        // Runs once when the class loads, before any Mat here is created.
        OpenCVLoader.initDebug();
    }

    public interface ImageProcessorListener {
        void onBusyChanged(boolean busy);

        HUDCanvasView getHudView();

        void onProcessingUpdated();

        void onCaptureStopped();
    }

    /**
     * A contour counts as the document only when it covers at least this part of the frame.
     */
    private static final double MIN_DOCUMENT_AREA_RATIO = 0.1;

    private final Handler uiHandler;
    private final ImageProcessorListener listener;
    /**
     * adaptiveThreshold needs an odd block size above 1; 15 means a 15 by 15 neighborhood.
     */
    private int adaptiveBlockSize = 15;
    private int adaptiveThreshC = 15;

    public ImageProcessor(Looper looper, Handler uiHandler, ImageProcessorListener listener) {
        super(looper);
        this.uiHandler = uiHandler;
        this.listener = listener;
    }

    /**
     * Block size (odd, in pixels) and the constant C subtracted from the local mean.
     */
    public void setAdaptiveParams(int blockSize, int c) {
        // Stored unchecked; an even block size or one of 1 fails only once thresholding runs.
        this.adaptiveBlockSize = blockSize;
        this.adaptiveThreshC = c;
    }

    /**
     * Turns the frame to gray in place, optionally smoothed, and with binarize to black text on
     * white by the adaptive threshold; the Mat keeps its channel count.
     */
    public void applyAdaptiveThreshold(Mat src, boolean denoise, boolean binarize) {
        Mat gray = new Mat();
        toGray(src, gray);

        if (denoise) {
            // Sigma 0 lets OpenCV derive it from the 3 by 3 kernel.
            Imgproc.GaussianBlur(gray, gray, new Size(3, 3), 0);
        }

        if (binarize) {
            // A pixel turns white (255) only above the local mean minus C: mean 140, C 15, pixel
            // 120 is not above 125 and turns black.
            Imgproc.adaptiveThreshold(gray, gray, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, adaptiveBlockSize, adaptiveThreshC);
        }

        // Written back in the frame's own channel count.
        fromGray(gray, src);
        gray.release();
    }

    /**
     * Looks for the largest four-cornered contour in the frame. The frame becomes the document's
     * processed Mat (released by ScannedDocument.release); with binarize it is thresholded after
     * the search. With showHud the outline found is drawn on the listener's HUD view.
     */
    public ScannedDocument detect(Mat src, boolean showHud, boolean binarize) {
        // Posted to the UI handler; detection itself runs on the caller's thread.
        notifyBusy(true);

        // The document holds this same Mat, so thresholding below changes the document's image.
        ScannedDocument document = new ScannedDocument(src);
        // Corners come from the frame before thresholding; null when no document was found.
        document.points = findDocumentCorners(src);

        if (binarize) {
            applyAdaptiveThreshold(src, false, true);
        }

        if (showHud) {
            drawOnHud(document.points, src.size());
        }

        // Posted after the HUD update, so the UI handler receives both in order.
        notifyBusy(false);
        return document;
    }

    /**
     * Maps the four corners (indexes 0 to 3) from the scaled bitmap onto the original one.
     */
    public Point[] computeOpenCvPoints(Bitmap original, Bitmap scaled, Map<Integer, PointF> points) {
        // Original 4000 wide, scaled 1000: ratio 4, so x 250 maps to 1000.
        double xRatio = (double) original.getWidth() / scaled.getWidth();
        double yRatio = (double) original.getHeight() / scaled.getHeight();

        Point[] result = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Keys 0 to 3 must all be present; a missing one throws on p.x.
            PointF p = points.get(i);
            result[i] = new Point(p.x * xRatio, p.y * yRatio);
        }
        return result;
    }

    /**
     * Cuts the quadrilateral given on the scaled bitmap out of the original, straightened, and
     * saves it as JPEG next to the other receipt images, named after sourcePath. Returns its path.
     */
    public String saveCroppedImage(Context context, String sourcePath, Bitmap original, Bitmap scaled, Map<Integer, PointF> points) {
        Point[] corners = computeOpenCvPoints(original, scaled, points);
        // Same order as sortCorners gives: top-left, top-right, bottom-left, bottom-right.
        Point tl = corners[0], tr = corners[1], bl = corners[2], br = corners[3];

        // The longer of two opposite edges, so a top of 300 and bottom of 280 give 300; the cast
        // truncates.
        int width = (int) Math.max(distance(tl, tr), distance(bl, br));
        int height = (int) Math.max(distance(tl, bl), distance(tr, br));

        Mat source = new Mat();
        Utils.bitmapToMat(original, source);

        MatOfPoint2f from = new MatOfPoint2f(tl, tr, bl, br);
        // Destination corners in the same order as the source ones.
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(width, 0), new Point(0, height), new Point(width, height));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);

        Mat cropped = new Mat();
        Imgproc.warpPerspective(source, cropped, transform, new Size(width, height));

        // matToBitmap needs a bitmap of the Mat's exact size, hence the same width and height.
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(cropped, croppedBitmap);

        // "receipt.jpg" becomes a file named after "receipt" with the "_cropped" suffix.
        File file = ReceiptImageFiles.saveBitmapToFile(context, croppedBitmap, baseName(sourcePath), "_cropped");

        croppedBitmap.recycle();
        source.release();
        cropped.release();
        transform.release();
        from.release();
        to.release();

        return file.getPath();
    }

    private Point[] findDocumentCorners(Mat src) {
        Mat gray = new Mat();
        toGray(src, gray);
        // Smoothing first keeps paper texture from producing edges.
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 75, 200);
        // The default kernel thickens edges and closes small gaps, so the outline forms one
        // contour.
        Imgproc.dilate(edges, edges, new Mat());

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        // Largest area first, which lets the loop below stop at the first small contour.
        Collections.sort(contours, (a, b) -> Double.compare(Imgproc.contourArea(b), Imgproc.contourArea(a)));

        // A 1280 by 720 frame needs an area of at least 92160.
        double minArea = src.size().area() * MIN_DOCUMENT_AREA_RATIO;
        Point[] corners = null;

        for (MatOfPoint contour : contours) {
            if (Imgproc.contourArea(contour) < minArea) {
                break;
            }
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            // Tolerance is 2% of the perimeter: 2000 pixels around allows 40.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            Point[] found = approx.toArray();
            curve.release();
            approx.release();
            // The largest contour with exactly four corners wins.
            if (found.length == 4) {
                corners = sortCorners(found);
                break;
            }
        }

        for (MatOfPoint contour : contours) {
            contour.release();
        }
        hierarchy.release();
        edges.release();
        gray.release();

        return corners;
    }

    /**
     * Orders four corners as top-left, top-right, bottom-left, bottom-right: the smallest and
     * largest x + y are top-left and bottom-right, the largest x - y is top-right.
     */
    private static Point[] sortCorners(Point[] points) {
        // Example: (0,0),(10,0),(0,20),(10,20) give tl (0,0), tr (10,0), bl (0,20), br (10,20).
        Point tl = points[0], tr = points[0], bl = points[0], br = points[0];
        for (Point p : points) {
            if (p.x + p.y < tl.x + tl.y) tl = p;
            if (p.x + p.y > br.x + br.y) br = p;
            if (p.x - p.y > tr.x - tr.y) tr = p;
            if (p.y - p.x > bl.y - bl.x) bl = p;
        }
        return new Point[]{tl, tr, bl, br};
    }

    private void drawOnHud(Point[] corners, Size frameSize) {
        if (listener == null) {
            return;
        }
        // The HUD view is touched only on the UI thread.
        uiHandler.post(() -> {
            HUDCanvasView hud = listener.getHudView();
            if (hud == null) {
                return;
            }
            hud.clearShapes();
            if (corners != null) {
                Path path = new Path();
                // Drawn tl, tr, br, bl to go around the edge; index order would make the outline
                // cross itself.
                path.moveTo((float) corners[0].x, (float) corners[0].y);
                path.lineTo((float) corners[1].x, (float) corners[1].y);
                path.lineTo((float) corners[3].x, (float) corners[3].y);
                path.lineTo((float) corners[2].x, (float) corners[2].y);
                path.close();

                Paint fill = new Paint();
                // Alpha 64 of 255 leaves the green fill about a quarter opaque.
                fill.setColor(Color.argb(64, 0, 255, 0));
                Paint border = new Paint();
                border.setColor(Color.GREEN);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(5);

                // The frame size is the path's own coordinate space, so the shape scales to the
                // HUD's bounds.
                hud.addBorderedShape(new PathShape(path, (float) frameSize.width, (float) frameSize.height), fill, border);
            }
            // Also called with no corners, after clearing, so an old outline disappears.
            listener.onProcessingUpdated();
        });
    }

    private void notifyBusy(boolean busy) {
        if (listener != null) {
            uiHandler.post(() -> listener.onBusyChanged(busy));
        }
    }

    private static void toGray(Mat src, Mat gray) {
        if (src.channels() == 4) {
            Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY);
        } else if (src.channels() == 3) {
            Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGB2GRAY);
        } else {
            // A single channel is assumed to be gray already.
            src.copyTo(gray);
        }
    }

    private static void fromGray(Mat gray, Mat dst) {
        if (dst.channels() == 4) {
            Imgproc.cvtColor(gray, dst, Imgproc.COLOR_GRAY2RGBA);
        } else if (dst.channels() == 3) {
            Imgproc.cvtColor(gray, dst, Imgproc.COLOR_GRAY2RGB);
        } else {
            gray.copyTo(dst);
        }
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static String baseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names like ".nomedia" whole; "a.b.jpg" becomes "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
