/*
 * Decodes one encoded image, turns it upright with BitmapRotator, crops it to a box given in the
 * preview view's pixel coordinates, and writes the crop as a JPEG file. The image arrives either
 * as a ready byte array or as a camera Image whose first plane is read as one whole encoded image.
 * run() does all the work in a single pass and reports through ImageSaverCallback: first the crop
 * bounds, then onImageSaved or onError. The Image, when present, is closed in the finally block,
 * so it is released whether or not the save succeeds.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageSaver implements Runnable {
    /**
     * The captured image, when the saver was created from one
     */
    private Image mImage;
    /**
     * The file we save the image into.
     */
    private final File mFile;

    private byte[] bytes;

    /**
     * A Surface.ROTATION_* constant, passed with sensorOrientation to BitmapRotator to find the
     * turn that makes the image upright.
     */
    private int rotation;
    private int sensorOrientation;
    /**
     * The crop box, measured in textureView pixels and scaled to the rotated image's pixels in
     * run().
     */
    private float boxLeft;
    private float boxTop;
    private float boxWidth;
    private float boxHeight;
    private View textureView;
    private ImageSaverCallback callback;

    private static final String TAG = "ImageSaver";

    /**
     * Used when the encoded image is already in memory; mImage stays null, so run() decodes these
     * bytes and closes no Image.
     */
    public ImageSaver(byte[] bytes, File file, int rotation, int sensorOrientation, float boxLeft, float boxTop, float boxWidth, float boxHeight, View textureView, ImageSaverCallback callback) {
        this.bytes = bytes;
        mFile = file;
        this.callback = callback;

        this.rotation = rotation;
        this.sensorOrientation = sensorOrientation;
        this.boxLeft = boxLeft;
        this.boxTop = boxTop;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.textureView = textureView;
    }

    /**
     * Used for a camera Image; bytes stays null and run() copies plane 0 into a new array before
     * decoding.
     */
    public ImageSaver(Image image, File file, int rotation, int sensorOrientation, float boxLeft, float boxTop, float boxWidth, float boxHeight, View textureView, ImageSaverCallback callback) {
        mImage = image;
        this.mFile = file;
        this.callback = callback;

        this.rotation = rotation;
        this.sensorOrientation = sensorOrientation;
        this.boxLeft = boxLeft;
        this.boxTop = boxTop;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.textureView = textureView;
    }

    @Override
    public void run() {
        // The local copy starts as the constructor's array and is replaced by the Image's data
        // when an Image was given.
        byte[] bytes = this.bytes;
        Bitmap rotatedBitmap = null;
        if(mImage != null) {
            ByteBuffer buffer = mImage.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
        }
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        rotatedBitmap = BitmapRotator.rotateBitmap(originalBitmap, rotation, sensorOrientation);
        FileOutputStream output = null;
        int width = rotatedBitmap.getWidth();
        int height = rotatedBitmap.getHeight();
        int orientatedTop, orientatedLeft, orientatedWidth, orientatedHeight;
        // Each ratio maps view pixels to image pixels on its own axis; e.g. a 3000 px tall image
        // in a 1500 px tall view gives 2.0, so boxTop 100 becomes 200.
        double imageHeightRatio = (double) height / (double) textureView.getHeight();
        double imageWidthRatio = (double) width / (double) textureView.getWidth();
        orientatedTop = (int) (boxTop * imageHeightRatio);
        orientatedHeight = (int) (boxHeight * imageHeightRatio);
        orientatedLeft = (int) (boxLeft * imageWidthRatio);
        orientatedWidth = (int) (boxWidth * imageWidthRatio);

        // When the scaled box runs past an edge, that axis falls back to the whole image rather
        // than being clamped; e.g. width 1000 with left 600 and width 500 needs 1100, so the crop
        // becomes left 0, width 1000.
        if (width < orientatedLeft + orientatedWidth) {
            orientatedLeft = 0;
            orientatedWidth = width;
        }
        if (height < orientatedTop + orientatedHeight) {
            orientatedTop = 0;
            orientatedHeight = height;
        }

        // Called before the crop and the file write, so the caller gets the bounds even if saving
        // then fails.
        callback.onCropBoundsCalculated(width, height, orientatedLeft, orientatedTop, orientatedWidth, orientatedHeight);

        Bitmap originalCroppedBitmap = Bitmap.createBitmap(rotatedBitmap, orientatedLeft, orientatedTop, orientatedWidth, orientatedHeight);
        // The rotated copy is no longer needed once the crop exists, unless the crop is that same
        // bitmap (a full-size crop of an unrotated decode); originalBitmap is released in finally.
        if (originalCroppedBitmap != rotatedBitmap) rotatedBitmap.recycle();
        try {
            // Quality 100 is the highest JPEG quality setting; onImageSaved runs only after
            // compress has written to the stream.
            output = new FileOutputStream(mFile);
            originalCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            callback.onImageSaved(originalCroppedBitmap);
        } catch (IOException e) {
            Log.e(TAG, "Can't save the image file.");
            callback.onError();
        } finally {
            // Closing the Image hands its buffer back to its source; this is safe here because the
            // bytes were copied out at the start of run().
            if(mImage != null) mImage.close();
            Log.e(TAG, "mImage.close()");
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.e(TAG, "Can't release image or close the output stream.");
                }
            }
            if (originalBitmap != null && !originalBitmap.isMutable()) {
                originalBitmap.recycle();
            }
        }
    }

    /**
     * All three methods are called on whatever thread runs run(); onCropBoundsCalculated always
     * comes first, followed by either onImageSaved or onError.
     */
    public interface ImageSaverCallback {
        void onImageSaved(Bitmap croppedBitmap);
        void onCropBoundsCalculated(int width, int height, int orientatedLeft, int orientatedTop, int orientatedWidth, int orientatedHeight);
        void onError();
    }
}
