package app.bundle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Image files of the receipt flow (JPEG, in the app's external files directory) and bitmap
 * helpers.
 */
public class ImageFileHelper {

    /**
     * The current time as used in file names, e.g. "20240131_183000".
     */
    public static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * A new image file name without extension, e.g. "IMG_20240131_183000_123". The milliseconds
     * keep two images taken in the same second apart.
     */
    public static String generateFileName() {
        return "IMG_" + timestamp() + "_" + String.format(Locale.US, "%03d", System.currentTimeMillis() % 1000);
    }

    /**
     * Writes the bitmap as a JPEG named by generateFileName plus the suffix, e.g.
     * "IMG_20240131_183000_123_corrected.jpg".
     */
    public static File saveBitmap(Bitmap bitmap, Context context, String suffix) {
        File file = new File(context.getExternalFilesDir(null), generateFileName() + suffix + ".jpg");
        writeJpeg(bitmap, file);
        return file;
    }

    public static File saveToFile(Bitmap bitmap, Context context) {
        return saveBitmap(bitmap, context, "");
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // the file is returned anyway; a failed write leaves it missing or short
        }
    }

    /**
     * Stacks the bitmaps top to bottom on a white page as wide as the widest one, all scaled down
     * by inSampleSize (1 keeps the size).
     */
    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps, int inSampleSize) {
        int scale = Math.max(1, inSampleSize);
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth() / scale);
            height += bitmap.getHeight() / scale;
        }
        Bitmap merged = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(0xFFFFFFFF);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int w = bitmap.getWidth() / scale;
            int h = bitmap.getHeight() / scale;
            canvas.drawBitmap(bitmap, null, new Rect(0, top, w, top + h), null);
            top += h;
        }
        return merged;
    }

    /**
     * The bitmap as a PNG stream.
     */
    public static InputStream toInputStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Decodes the stream halving the size until neither side exceeds maxSize. The stream is read
     * to its end but not closed; null when it holds no image.
     */
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int maxSize, Rect outPadding) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        int read;
        while ((read = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(data), outPadding, options);
    }

    /**
     * Shows a drawable resource in the view.
     */
    public static void loadImage(Context context, ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }
}
