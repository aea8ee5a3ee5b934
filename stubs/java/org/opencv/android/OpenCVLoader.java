// Stand-in for OpenCV Android SDK's org.opencv.android.OpenCVLoader (no served package has it; OpenCV's
// Java classes come from org.openpnp:opencv): initDebug loads openpnp's native library for the running
// platform, as the SDK's loads the bundled one.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
