/*
 * Holds the single process-wide component runtime through which ML Kit code looks up shared
 * objects by class. Each initialize method builds a runtime from registrars, which are either
 * given explicitly or found lazily through ComponentDiscovery for MlKitComponentDiscoveryService.
 * It registers the application Context and the MlKitContext itself as components, starts the eager
 * components, and only then publishes the instance. getInstance requires a published instance, and
 * get also refuses to work on a context that is no longer the published one.
 */
package mlkit.common.core;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@KeepForSdk
public class MlKitContext {

    private static final AtomicReference<MlKitContext> instance = new AtomicReference();

    @androidx.annotation.Nullable
    private com.google.firebase.components.ComponentRuntime componentRuntime;

    @RecentlyNonNull
    @KeepForSdk
    public static MlKitContext getInstance() {
        MlKitContext instance = (MlKitContext) MlKitContext.instance.get();
        // Before any initialize, this throws IllegalStateException with the given message.
        Preconditions.checkState(instance != null, "MlKitContext has not been initialized");
        return instance;
    }

    @RecentlyNonNull
    @KeepForSdk
    public static MlKitContext initialize(@RecentlyNonNull Context context, @RecentlyNonNull List<com.google.firebase.components.ComponentRegistrar> components) {
        MlKitContext mlKitContext = new MlKitContext();
        Context applicationContext = toApplicationContext(context);
        mlKitContext.componentRuntime = new com.google.firebase.components.ComponentRuntime(TaskExecutors.MAIN_THREAD, components, com.google.firebase.components.Component.of(applicationContext, Context.class), com.google.firebase.components.Component.of(mlKitContext, MlKitContext.class));
        mlKitContext.componentRuntime.initializeEagerComponents(true);
        // A second initialize fails here only after its runtime is built and its eager components
        // have started, and by then getAndSet has already published the new context in place of
        // the old one.
        Preconditions.checkState(instance.getAndSet(mlKitContext) == null, "MlKitContext is already initialized");
        return mlKitContext;
    }

    @RecentlyNonNull
    public static MlKitContext initializeWithDiscovery(@RecentlyNonNull Context context) {
        MlKitContext mlKitContext = new MlKitContext();
        Context applicationContext = toApplicationContext(context);
        List<com.google.firebase.inject.Provider<com.google.firebase.components.ComponentRegistrar>> components = com.google.firebase.components.ComponentDiscovery.forContext(applicationContext, MlKitComponentDiscoveryService.class).discoverLazy();
        mlKitContext.componentRuntime = com.google.firebase.components.ComponentRuntime.builder(TaskExecutors.MAIN_THREAD).addLazyComponentRegistrars(components).addComponent(com.google.firebase.components.Component.of(applicationContext, Context.class)).addComponent(com.google.firebase.components.Component.of(mlKitContext, MlKitContext.class)).build();
        mlKitContext.componentRuntime.initializeEagerComponents(true);
        Preconditions.checkState(instance.getAndSet(mlKitContext) == null, "MlKitContext is already initialized");
        return mlKitContext;
    }

    private static Context toApplicationContext(Context context) {
        // The application context outlives any Activity, so the runtime does not hold on to one.
        // The given context is used when getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        return applicationContext != null ? applicationContext : context;
    }

    @RecentlyNonNull
    @KeepForSdk
    public <T> T get(@RecentlyNonNull Class<T> classValue) {
        // Once another initialize has replaced the published instance, lookups on this older
        // context fail.
        Preconditions.checkState(instance.get() == this, "MlKitContext has been deleted");
        Preconditions.checkNotNull(this.componentRuntime);
        return (T) this.componentRuntime.get(classValue);
    }

    @RecentlyNonNull
    @KeepForSdk
    public Context getContext() {
        // Returns the application Context registered at initialization, not necessarily the
        // context the caller passed in.
        return (Context) get(Context.class);
    }

    private MlKitContext() {
    }
}
