/*
 * Runs a cleanup action for each registered object after it has been garbage collected. register
 * wraps the object in a CleanableReference tied to this cleaner's ReferenceQueue and keeps the
 * wrapper in a synchronized set, so the wrapper stays reachable until it is handled. create starts
 * a daemon thread named MlKitCleaner that processes the queue against that set.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ReferenceCleaner {

    private final Set<CleanableReference> cleanables;
    private final ReferenceQueue<Object> referenceQueue;

    public interface Cleanable {
        @KeepForSdk
        void clean();
    }

    @RecentlyNonNull
    @KeepForSdk
    public static ReferenceCleaner create() {
        ReferenceCleaner cleaner = new ReferenceCleaner();
        // The cleaner registers itself with CleanerSelfAction.INSTANCE as the action, so its own
        // reference is queued once the cleaner becomes unreachable.
        cleaner.register(cleaner, CleanerSelfAction.INSTANCE);
        // Daemon thread that processes references enqueued on the cleaner's queue.
        Thread thread = new Thread(new CleanerLoop(cleaner.referenceQueue, cleaner.cleanables), "MlKitCleaner");
        // As a daemon thread, the loop does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }

    private ReferenceCleaner() {
        this.referenceQueue = new ReferenceQueue<>();
        this.cleanables = Collections.synchronizedSet(new HashSet<>());
    }

    @RecentlyNonNull
    @KeepForSdk
    public Cleanable register(@RecentlyNonNull Object object, @RecentlyNonNull Runnable runnable) {
        CleanableReference ref = new CleanableReference(object, this.referenceQueue, this.cleanables, runnable, null);
        this.cleanables.add(ref);
        return ref;
    }
}
