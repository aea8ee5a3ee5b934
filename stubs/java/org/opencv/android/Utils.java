// Stand-in for OpenCV Android SDK's org.opencv.android.Utils (no served package has it; OpenCV's
// Java classes come from org.openpnp:opencv): copies an ARGB_8888 / RGB_565 Bitmap into a CV_8UC4
// RGBA Mat and a CV_8UC1 / CV_8UC3 / CV_8UC4 Mat back into a Bitmap of the same size, like the
// SDK's native versions (colours as Bitmap.getPixels gives them, not premultiplied). Loads openpnp's native library for the
// running platform on first use.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    static {
        nu.pattern.OpenCV.loadLocally();
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null) {
            throw new IllegalArgumentException("bmp == null");
        }
        if (mat == null) {
            throw new IllegalArgumentException("mat == null");
        }
        Bitmap.Config config = bmp.getConfig();
        if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565) {
            throw new IllegalArgumentException("Only ARGB_8888 and RGB_565 bitmaps are supported");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            rgba[i * 4] = (byte) Color.red(pixel);
            rgba[i * 4 + 1] = (byte) Color.green(pixel);
            rgba[i * 4 + 2] = (byte) Color.blue(pixel);
            rgba[i * 4 + 3] = (byte) Color.alpha(pixel);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat == null) {
            throw new IllegalArgumentException("mat == null");
        }
        if (bmp == null) {
            throw new IllegalArgumentException("bmp == null");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (mat.rows() != height || mat.cols() != width) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        int channels = mat.channels();
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("Only CV_8UC1, CV_8UC3 and CV_8UC4 Mats are supported");
        }
        byte[] data = new byte[width * height * channels];
        Mat source = mat.isContinuous() ? mat : mat.clone();
        source.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int base = i * channels;
            if (channels == 1) {
                int gray = data[base] & 0xff;
                pixels[i] = Color.argb(255, gray, gray, gray);
            } else {
                int alpha = channels == 4 ? data[base + 3] & 0xff : 255;
                pixels[i] = Color.argb(alpha, data[base] & 0xff, data[base + 1] & 0xff, data[base + 2] & 0xff);
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
