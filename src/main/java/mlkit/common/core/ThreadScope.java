/*
 * Marks the current thread as the one running a TaskQueue's tasks while the scope is open. Closing
 * clears that mark and calls TaskQueue.continueQueue. The ThreadStateHolder argument is ignored.
 */
package mlkit.common.core;

import com.google.android.gms.common.internal.Preconditions;

import java.io.Closeable;

final class ThreadScope implements Closeable {

    final TaskQueue owner;

    ThreadScope(TaskQueue owner, ThreadStateHolder holder) {
        this.owner = owner;
        // Only one thread may run the queue's tasks at a time.
        Preconditions.checkState(((Thread) TaskQueue.activeThread(owner).getAndSet(Thread.currentThread())) == null);
    }

    @Override
    public final void close() {
        // The mark is cleared before continuing, so the next scope's check finds no active thread.
        TaskQueue.activeThread(this.owner).set(null);
        TaskQueue.continueQueue(this.owner);
    }
}
