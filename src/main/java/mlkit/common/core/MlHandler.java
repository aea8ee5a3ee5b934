/*
 * A process-wide handler thread for ML Kit work. getInstance lazily starts one HandlerThread named
 * "MLHandler" and wraps its looper in a zza handler. submit wraps a Callable and a fresh
 * TaskCompletionSource in CallableRunnable, posts it, and returns that source's task. submitTask
 * flattens a Callable that itself returns a Task. post hands work to HandlerExecutor.INSTANCE,
 * while postDelayed uses the handler field directly.
 */
package mlkit.common.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.GuardedBy;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.internal.mlkit_common.zzau;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

@KeepForSdk
public class MlHandler {

    private static final Object LOCK = new Object();

    @androidx.annotation.Nullable
    @GuardedBy("lock")
    private static MlHandler instance;

    private Handler handler;

    @RecentlyNonNull
    @KeepForSdk
    public static MlHandler getInstance() {
        // Holding LOCK makes concurrent first calls start only one thread and share one instance.
        synchronized (LOCK) {
            if (instance == null) {
                // The thread runs at Android process priority 9, which is lower than the default
                // of 0 because higher numbers mean lower priority.
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                handlerThread.start();
                instance = new MlHandler(handlerThread.getLooper());
            }
            return instance;
        }
    }

    private MlHandler(Looper looper) {
        this.handler = new zza(looper);
    }

    @RecentlyNonNull
    @KeepForSdk
    public static Executor getExecutor() {
        return HandlerExecutor.INSTANCE;
    }

    @RecentlyNonNull
    @KeepForSdk
    public <ResultT> Task<ResultT> submit(@RecentlyNonNull Callable<ResultT> task) {
        TaskCompletionSource<ResultT> taskCompletionSource = new TaskCompletionSource<>();
        post(new CallableRunnable(task, taskCompletionSource));
        return taskCompletionSource.getTask();
    }

    @KeepForSdk
    public void post(@RecentlyNonNull Runnable runnable) {
        getExecutor().execute(runnable);
    }

    @KeepForSdk
    public void postDelayed(@RecentlyNonNull Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }

    @RecentlyNonNull
    @KeepForSdk
    public <ResultT> Task<ResultT> submitTask(@RecentlyNonNull Callable<Task<ResultT>> task) {
        // The outer task yields the inner Task, and the continuation on zzau.zza() returns that
        // inner task, so the caller sees its result. If the callable throws, getResult fails the
        // returned task too.
        return submit(task).continueWithTask(zzau.zza(), new Continuation<Task<ResultT>, Task<ResultT>>() {
          public Task<ResultT> then(Task<Task<ResultT>> task) throws Exception {
            return task.getResult();
          }
        });
    }

    // Gives other classes in this package access to the handler.
    static Handler handlerOf(MlHandler mlHandler) {
        return mlHandler.handler;
    }

    @RecentlyNonNull
    @KeepForSdk
    public Handler getHandler() {
        return this.handler;
    }
}
