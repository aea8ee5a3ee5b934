package mlkit.common.core;

import androidx.annotation.GuardedBy;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the submitted runnables one at a time, in order, each on the executor it was submitted
 * with. A runnable that its executor refuses is skipped and the queue goes on.
 */
public class TaskQueue {
    private final Object lock = new Object();
    @GuardedBy("lock")
    private boolean running;
    @GuardedBy("lock")
    private final Queue<ExecutorRunnable> pending = new ArrayDeque<>();
    private final AtomicReference<Thread> activeThread = new AtomicReference<>();

    public void submit(Executor executor, Runnable runnable) {
        synchronized (lock) {
            if (running) {
                pending.add(new ExecutorRunnable(executor, runnable, null));
                return;
            }
            running = true;
            start(executor, runnable);
        }
    }

    private void start(Executor executor, Runnable runnable) {
        try {
            executor.execute(new ScopedRunnable(this, runnable));
        } catch (RejectedExecutionException e) {
            continueQueue(this);
        }
    }

    /** The thread running the queue's current runnable (null between runnables). */
    static AtomicReference<Thread> activeThread(TaskQueue queue) {
        return queue.activeThread;
    }

    /** Starts the next pending runnable, or marks the queue idle. */
    static void continueQueue(TaskQueue queue) {
        synchronized (queue.lock) {
            ExecutorRunnable next = queue.pending.poll();
            if (next == null) {
                queue.running = false;
                return;
            }
            queue.start(next.executor, next.runnable);
        }
    }
}
