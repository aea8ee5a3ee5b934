/*
 * Adds to ManagedTask a typed process step that turns options of type S into a result of type T on
 * a worker thread; subclasses still supply load and unload.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.annotation.KeepForSdk;

import mlkit.common.MlKitException;

@KeepForSdk
public abstract class MlTask<T, S extends TaskOptions> extends ManagedTask {

    @KeepForSdk
    protected MlTask(@RecentlyNonNull TaskQueue taskQueue) {
        super(taskQueue);
    }

    public MlTask() {
    }

    @RecentlyNonNull
    @WorkerThread
    @KeepForSdk
    public abstract T process(@RecentlyNonNull S s) throws MlKitException;
}
