package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

@KeepForSdk
public class ExecutorResolver {

    private final c.g.d.w.b_2<? extends Executor> executorProvider;

    public ExecutorResolver(@RecentlyNonNull c.g.d.w.b_2<? extends Executor> executorProvider) {
        this.executorProvider = executorProvider;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Executor getExecutor(@androidx.annotation.k0 Executor executor) {
        // A caller's executor wins. Only null falls back to the provider, which is asked again on
        // every call.
        if (executor != null) {
            return executor;
        }
        return (Executor) this.executorProvider.get();
    }
}
