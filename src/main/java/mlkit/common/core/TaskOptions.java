/*
 * An empty marker type that bounds the options parameter of MlTask.
 */
package mlkit.common.core;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface TaskOptions {
}
