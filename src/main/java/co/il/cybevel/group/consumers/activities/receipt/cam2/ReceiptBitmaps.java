/*
 * Groups a source bitmap, a processed bitmap, a ScannedDocument crop helper and an index-keyed
 * point map so they can be released together.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import co.il.cybevel.group.consumers.activities.receipt.shared.ScannedDocument;

import java.util.Map;

public class ReceiptBitmaps {
    public Bitmap sourceBitmap;
    public Bitmap processedBitmap;
    public ScannedDocument cropHelper;
    public Map<Integer, PointF> pointsByIndex;

    /**
     * Releases the crop helper first, then recycles each bitmap only when it is immutable; mutable
     * bitmaps and the point map are left as they are, and null fields are skipped.
     */
    public void recycleBitmaps() {

        if (cropHelper != null) {
            cropHelper.release();
        }
        if (sourceBitmap != null) {
            if (!sourceBitmap.isMutable())
                sourceBitmap.recycle();
        }
        if (processedBitmap != null) {
            if (!processedBitmap.isMutable())
                processedBitmap.recycle();
        }
    }
}
