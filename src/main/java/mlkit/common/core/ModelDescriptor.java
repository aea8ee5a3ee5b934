/*
 * An immutable description of a model: its name, the Uri where it is found, a version string and
 * its ModelType. The constructor stores the values as given, with no checks, and each getter
 * returns the stored value. equals is not overridden, so two descriptors with the same fields are
 * still distinct.
 */
package mlkit.common.core;

import android.net.Uri;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class ModelDescriptor {

    private final String name;
    private final ModelType type;
    private final Uri uri;
    private final String version;

    @KeepForSdk
    public ModelDescriptor(@RecentlyNonNull String name, @RecentlyNonNull Uri uri, @RecentlyNonNull String version, @RecentlyNonNull ModelType type) {
        this.name = name;
        this.uri = uri;
        this.version = version;
        this.type = type;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String getVersion() {
        return this.version;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String getName() {
        return this.name;
    }

    @RecentlyNonNull
    @KeepForSdk
    public ModelType getType() {
        return this.type;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Uri getUri() {
        return this.uri;
    }
}
