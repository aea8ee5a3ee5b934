/*
 * Shared names for a model's labels, manifest and TensorFlow Lite model files, plus the
 * image-labeling type string. The private constructor means there are no instances.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class ModelConstants {

    @KeepForSdk
    @RecentlyNonNull
    public static final String IMAGE_LABELING_TYPE = "IMAGE_LABELING";

    @KeepForSdk
    @RecentlyNonNull
    public static final String LABELS_FILE = "labels.txt";

    @KeepForSdk
    @RecentlyNonNull
    public static final String MANIFEST_FILE = "manifest.json";

    @KeepForSdk
    @RecentlyNonNull
    public static final String MODEL_FILE = "model.tflite";

    private ModelConstants() {
    }
}
