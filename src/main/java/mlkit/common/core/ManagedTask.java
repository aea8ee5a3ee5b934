/*
 * Base for work that needs a load step before its tasks run and an unload step once its last user
 * leaves. Callers acquire to take a reference, submit work through runTask while the count is
 * positive, and release to give the reference back. All of this goes through the same TaskQueue.
 * load runs lazily inside the first task that finds the object uninitialized. unload runs in the
 * release step that brings the count to zero, and that step also clears the initialized flag, so
 * the next task loads again.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzjb;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mlkit.common.MlKitException;

@KeepForSdk
public abstract class ManagedTask {

    @RecentlyNonNull
    @KeepForSdk
    protected final TaskQueue taskQueue;

    private final AtomicInteger refCount = new AtomicInteger(0);
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    public ManagedTask() {
        this.taskQueue = new TaskQueue();
    }

    @VisibleForTesting
    @WorkerThread
    @KeepForSdk
    public abstract void load() throws MlKitException;

    @WorkerThread
    @KeepForSdk
    protected abstract void unload();

    @KeepForSdk
    protected ManagedTask(@RecentlyNonNull TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }

    @RecentlyNonNull
    @KeepForSdk
    public <T> Task<T> runTask(@RecentlyNonNull Executor executor, @RecentlyNonNull Callable<T> callable, @RecentlyNonNull CancellationToken cancellationToken) {
        // Calling runTask before any acquire, or after the count has fallen to zero, fails this
        // check with IllegalStateException.
        Preconditions.checkState(this.refCount.get() > 0);
        // A token that is already cancelled yields a cancelled task at once, and nothing is
        // queued.
        if (cancellationToken.isCancellationRequested()) {
            return Tasks.forCanceled();
        }
        final CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // The completion source is bound to a private token source, so calling cancel on it marks
        // the returned task cancelled; the caller's token is only polled.
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource(cancellationTokenSource.getToken());
        // Wrapping the executor means that if the hand-off itself throws, the returned task is
        // still settled.
        this.taskQueue.submit(new CancellingExecutor(executor, cancellationToken, cancellationTokenSource, taskCompletionSource), () -> {
            if (cancellationToken.isCancellationRequested()) {
                cancellationTokenSource.cancel();
            } else {
                try {
                    Object call;
                    try {
                        // Loads lazily on the first task run after acquire.
                        if (!this.initialized.get()) {
                            load();
                            this.initialized.set(true);
                        }
                        // The token is checked again after a possibly slow load, so a cancelled
                        // request skips the callable.
                        if (cancellationToken.isCancellationRequested()) {
                            cancellationTokenSource.cancel();
                            return;
                        }
                        call = callable.call();
                    } catch (RuntimeException e) {
                        // Runtime failures from load or the callable become MlKitException with
                        // code 13. Checked exceptions, such as an MlKitException thrown by load,
                        // reach the outer catch unchanged.
                        throw new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e);
                    }
                    // The token is checked once more, so a result that finishes after cancellation
                    // is dropped and the task is cancelled.
                    if (cancellationToken.isCancellationRequested()) {
                        cancellationTokenSource.cancel();
                    } else {
                        taskCompletionSource.setResult(call);
                    }
                } catch (Exception e2) {
                    if (cancellationToken.isCancellationRequested()) {
                        cancellationTokenSource.cancel();
                    } else {
                        taskCompletionSource.setException(e2);
                    }
                }
            }
        });
        return taskCompletionSource.getTask();
    }

    @KeepForSdk
    public boolean isInitialized() {
        return this.initialized.get();
    }

    @KeepForSdk
    public void acquire() {
        this.refCount.incrementAndGet();
    }

    @KeepForSdk
    public void release(@RecentlyNonNull Executor executor) {
        // This check runs on the caller's thread, but the decrement runs later in the queued step.
        Preconditions.checkState(this.refCount.get() > 0);
        this.taskQueue.submit(executor, () -> {
            int decrementAndGet = this.refCount.decrementAndGet();
            // Two releases can both pass the earlier check before either decrement runs; this
            // check catches a count that goes below zero.
            Preconditions.checkState(decrementAndGet >= 0);
            // Only the step that takes the count to zero unloads. For example, with two acquires,
            // the first release leaves 1 and the second unloads and resets initialized.
            if (decrementAndGet == 0) {
                unload();
                this.initialized.set(false);
            }
            zzjb.zza();
        });
    }
}
