package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Surface;

import androidx.annotation.Nullable;

/**
 * Turns a decoded camera frame upright for the current display rotation.
 */
public class BitmapRotator {
    @Nullable
    public static Bitmap rotateBitmap(@Nullable Bitmap input, int surfaceRotation, int sensorOrientation) {
        if (input == null) return null;
        // Any value other than the four Surface constants leaves degrees at 0.
        int degrees = 0;
        switch (surfaceRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Round sensor orientation to a multiple of 90
        int sensorDegrees = (sensorOrientation / 90) * 90;

        // Calculate desired orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        int desiredOrientation = (sensorDegrees - degrees) % 360;

        // Java's % keeps the sign, so sensor 90 with display 180 gives -90, mapped here to 270.
        if (desiredOrientation < 0) {
            desiredOrientation = desiredOrientation + 360;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(desiredOrientation);

        // Returns a new filtered bitmap, or the input itself when no rotation is needed and the
        // input is immutable; the input is left for the caller to recycle.
        return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
    }

}
