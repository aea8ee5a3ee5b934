package app.core.utils;

import android.content.Context;

import java.io.File;

/**
 * Output locations of the receipt flow.
 */
public class StorageHelper {

    /**
     * The app's external files directory, where the receipt images and their TIFFs are written.
     */
    public static File getOutputDir(Context context) {
        return context.getExternalFilesDir(null);
    }
}
