package mlkit.common.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import mlkit.common.MlKitException;

/**
 * Runs a callable and settles its task with the result; an MlKitException fails the task as it is,
 * any other exception as an internal error (code 13).
 */
final class CallableRunnable<T> implements Runnable {
    private final Callable<T> callable;
    private final TaskCompletionSource<T> source;

    CallableRunnable(Callable<T> callable, TaskCompletionSource<T> source) {
        this.callable = callable;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            source.setResult(callable.call());
        } catch (MlKitException e) {
            source.setException(e);
        } catch (Exception e) {
            source.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e));
        }
    }
}
