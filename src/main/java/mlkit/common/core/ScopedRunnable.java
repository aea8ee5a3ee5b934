/*
 * Runs a task inside a ThreadScope for its TaskQueue. try-with-resources closes the scope even
 * when the task throws, and closing continues the queue.
 */
package mlkit.common.core;

public final class ScopedRunnable implements Runnable {

    public final TaskQueue scope;
    public final Runnable task;

    public ScopedRunnable(TaskQueue scope, Runnable task) {
        this.scope = scope;
        this.task = task;
    }

    @Override
    public final void run() {
        try (ThreadScope scope = new ThreadScope(this.scope, null)) {
            this.task.run();
        }
    }
}
