package com.tools.system;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Facts about the device, for analytics and for the metadata of scanned files.
 */
public class DeviceInfo {

    /**
     * The Android release, e.g. "14".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when the device runs 64-bit code.
     */
    public static boolean isAbi64() {
        // Lists the 64-bit ABIs the device supports; empty on a 32-bit-only device.
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /**
     * The maker of the device, e.g. "samsung".
     */
    public static String getAuthor() {
        // As the device reports it, in its own letter case.
        return Build.MANUFACTURER;
    }

    /**
     * The model name, e.g. "SM-G991B".
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Android release and screen size in pixels, e.g. "Android 14 1080x2400".
     */
    public static String getModelDetails(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pixel size follows the current orientation, so a rotated phone gives e.g. 2400x1080.
        return "Android " + Build.VERSION.RELEASE + " " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
