package com.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps read from picked images.
 */
public class BitmapHelper {

    /**
     * Turns the bitmap upright as the EXIF orientation of the image at uri says (photos are often
     * stored sideways). Without EXIF data, or when it cannot be read, the bitmap is returned as is.
     */
    public static Bitmap prepareBitmap(Context context, String uri, Bitmap bitmap) {
        // A null bitmap is returned as null.
        if (bitmap == null) {
            return null;
        }
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // The image is opened a second time just to read its EXIF data. If it cannot be opened,
        // the bitmap is returned unrotated.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            if (in != null) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (IOException e) {
            return bitmap;
        }
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            // Normal, missing and mirrored orientations leave the bitmap as it is.
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps the sides, so 4000x3000 becomes 3000x4000. This is a new,
        // filtered bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
