/*
 * Picks the executor for a piece of work: an executor the caller supplies wins, and the injected
 * provider is asked only when that argument is null.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public class ExecutorResolver {

    private final com.google.firebase.inject.Provider<? extends Executor> executorProvider;

    public ExecutorResolver(@RecentlyNonNull com.google.firebase.inject.Provider<? extends Executor> executorProvider) {
        this.executorProvider = executorProvider;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Executor getExecutor(@androidx.annotation.Nullable Executor executor) {
        if (executor != null) {
            return executor;
        }
        // The provider's get runs on each such call, so whether the same executor comes back
        // depends on the provider.
        return (Executor) this.executorProvider.get();
    }
}
