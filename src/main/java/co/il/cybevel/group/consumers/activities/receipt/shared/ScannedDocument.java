package co.il.cybevel.group.consumers.activities.receipt.shared;

import org.opencv.core.Mat;
import org.opencv.core.Point;

/**
 * Result of a document detection: the processed frame and the four corners found in it, ordered
 * top-left, top-right, bottom-left, bottom-right; points is null when no document was found.
 */
public class ScannedDocument {
    /**
     * May be null after release.
     */
    public Mat processed;
    public Point[] points;

    public ScannedDocument(Mat processed) {
        this.processed = processed;
    }

    /**
     * Frees the native memory of the processed frame; the points stay readable.
     */
    public void release() {
        // Nulling the field makes a second release do nothing.
        if (processed != null) {
            processed.release();
            processed = null;
        }
    }
}
