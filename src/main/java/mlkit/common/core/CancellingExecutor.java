/*
 * Wraps another Executor so that a failed hand-off still settles the task it was meant to
 * complete. When the delegate throws a RuntimeException from execute, the failure goes to the
 * private token source as a cancellation if the caller's token was already cancelled. Otherwise it
 * goes to the TaskCompletionSource as an exception. Either way the exception is rethrown to the
 * submitter.
 */
package mlkit.common.core;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class CancellingExecutor implements Executor {

    public final Executor delegate;
    public final TaskCompletionSource taskSource;
    public final CancellationToken token;
    public final CancellationTokenSource tokenSource;

    public CancellingExecutor(Executor delegate, CancellationToken token, CancellationTokenSource tokenSource, TaskCompletionSource taskSource) {
        this.delegate = delegate;
        this.token = token;
        this.tokenSource = tokenSource;
        this.taskSource = taskSource;
    }

    @Override
    public final void execute(final Runnable runnable) {
        final Executor executor = this.delegate;
        final CancellationToken cancellationToken = this.token;
        final CancellationTokenSource cancellationTokenSource = this.tokenSource;
        final TaskCompletionSource taskCompletionSource = this.taskSource;
        try {
            executor.execute(runnable);
        } catch (RuntimeException e) {
            // The caller's token is checked first, so a request that was already cancelled is
            // reported as cancelled, not failed.
            if (cancellationToken.isCancellationRequested()) {
                cancellationTokenSource.cancel();
            } else {
                taskCompletionSource.setException(e);
            }
            throw e;
        }
    }
}
