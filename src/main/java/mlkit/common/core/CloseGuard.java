/*
 * Detects objects that are garbage collected without being closed. Each CloseGuard registers the
 * watched object with a shared ReferenceCleaner. If close() never ran, the registered action logs
 * an error and passes a HANDLE_LEAKED event to the zzjr value; in either case it then runs the
 * caller's runnable. close() sets the closed flag before calling clean on the registration, so any
 * later run of the action skips the leak report. CloseGuardFactory supplies the cleaner and passes
 * zzkc.zzb("common") as that zzjr value.
 */
package mlkit.common.core;

import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_common.zzgu;
import com.google.android.gms.internal.mlkit_common.zzgv;
import com.google.android.gms.internal.mlkit_common.zzgz;
import com.google.android.gms.internal.mlkit_common.zzha;
import com.google.android.gms.internal.mlkit_common.zzjr;
import com.google.android.gms.internal.mlkit_common.zzju;
import com.google.android.gms.internal.mlkit_common.zzkc;

import java.io.Closeable;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@KeepForSdk
public class  CloseGuard implements Closeable {

    @KeepForSdk
    public static final int DEFAULT_TYPE = 1;

    private final ReferenceCleaner.Cleanable cleanable;
    private final AtomicBoolean closed;
    private final String description;

     CloseGuard(
            final Object object,
            final int type,
            ReferenceCleaner referenceCleaner,
            final Runnable runnable,
             zzjr loader) {
        this.closed = new AtomicBoolean();
        // The text is captured now because the action must not use the object itself; the action
        // only runs once the object is unreachable.
        String obj = object.toString();
        this.description = obj;
        // Reports a leak if the object is collected before close() was called.
        this.cleanable = referenceCleaner.register(object, () -> {
            if (!CloseGuard.this.closed.get()) {
                Log.e("MlKitCloseGuard", String.format(Locale.ENGLISH, "%s has not been closed", new Object[]{CloseGuard.this.description}));
                zzha logEvent = new zzha();
                zzgv leakInfo = new zzgv();
                leakInfo.zzb(zzgu.zzb(type));
                logEvent.zzh(leakInfo.zzc());
                loader.zzc(zzju.zzf(logEvent), zzgz.HANDLE_LEAKED);
            }
            runnable.run();
        });
    }

    @Override
    public final void close() {
        // The flag is set before clean() so that the action, whenever it runs, sees the object as
        // closed and does not report a leak.
        this.closed.set(true);
        this.cleanable.clean();
    }

    @KeepForSdk
    public static class CloseGuardFactory {

        private final ReferenceCleaner registry;

        public CloseGuardFactory(@RecentlyNonNull ReferenceCleaner registry) {
            this.registry = registry;
        }

        @RecentlyNonNull
        @KeepForSdk
        public CloseGuard create(@RecentlyNonNull Object object, int type, @RecentlyNonNull Runnable runnable) {
            return new CloseGuard(object, type, this.registry, runnable, zzkc.zzb("common"));
        }
    }
}
