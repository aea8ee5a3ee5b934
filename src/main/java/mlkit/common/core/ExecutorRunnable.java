/*
 * Pairs a runnable with the executor it should run on; the ReservedHolder argument is ignored.
 */
package mlkit.common.core;

import java.util.concurrent.Executor;

final class ExecutorRunnable {
    final Executor executor;
    final Runnable runnable;

    ExecutorRunnable(Executor executor, Runnable runnable, ReservedHolder reservedHolder) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
