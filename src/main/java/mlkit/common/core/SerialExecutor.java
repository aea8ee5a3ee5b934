/*
 * An executor backed by a pool with one thread per processor, where each pool thread keeps its own
 * deque of runnables. A task submitted from a pool thread whose deque holds at most one entry
 * stays on that thread. It runs inline if the deque is empty, or after the current task if one is
 * running. Other submissions, including those from threads without a deque, go to the pool.
 * WrappedThreadFactory gives each pool thread its deque.
 */
package mlkit.common.core;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@KeepForSdk
public class SerialExecutor extends zzat {

    static final ThreadLocal<Deque<Runnable>> runningQueues = new ThreadLocal();
    private final ThreadPoolExecutor threadPool;

    public SerialExecutor() {
        ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core and maximum size both equal the processor count, e.g. 8 threads on an 8-core
        // device. Because the LinkedBlockingQueue is unbounded, extra work waits in the queue
        // instead of adding threads.
        this.threadPool = new ThreadPoolExecutor(availableProcessors, availableProcessors, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new WrappedThreadFactory(defaultThreadFactory));
        // Idle threads, core ones included, end after 60 seconds.
        this.threadPool.allowCoreThreadTimeOut(true);
    }

    // Queues the task on this thread and, if nothing else is running, runs it and everything queued after it.
    private static void drainQueue(Deque<Runnable> deque, Runnable runnable) {
        Deque<Runnable> deque2 = (Deque) Preconditions.checkNotNull(deque);
        deque2.add(runnable);
        // A size of 1 means no drain loop is running on this thread, so this call starts one. A
        // larger size means an outer loop is active and will reach the new runnable.
        if (deque2.size() <= 1) {
            while (true) {
                runnable.run();
                // The head is removed only after it has run, so the deque keeps its size above
                // zero while the drain loop runs.
                deque2.removeFirst();
                runnable = (Runnable) deque2.peekFirst();
                if (runnable == null) {
                    return;
                }
            }
        }
    }

    @Override
    public final void execute(@RecentlyNonNull Runnable runnable) {
        Deque deque = (Deque) runningQueues.get();
        // For example, a task queued from inside a running task finds size 1 and waits in the
        // local deque, while a third nested submission finds size 2 and goes to the pool.
        if (deque == null || deque.size() > 1) {
            this.threadPool.execute(() -> {
                SerialExecutor.drainQueue((Deque) SerialExecutor.runningQueues.get(), runnable);
            });
        } else {
            drainQueue(deque, runnable);
        }
    }

    @Override
    @RecentlyNonNull
    protected final Object zza() {
        return this.threadPool;
    }

    @Override
    @RecentlyNonNull
    protected final ExecutorService zzb() {
        return this.threadPool;
    }

}
