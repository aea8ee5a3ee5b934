/*
 * Creates threads through the delegate factory and gives each thread an empty ArrayDeque in
 * SerialExecutor.runningQueues before its first runnable. SerialExecutor's execute and drain loop
 * rely on that deque being present.
 */
package mlkit.common.core;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadFactory;

public final class WrappedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;

    public WrappedThreadFactory(ThreadFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return this.delegate.newThread(() -> {
            SerialExecutor.runningQueues.set(new ArrayDeque());
            runnable.run();
        });
    }
}
